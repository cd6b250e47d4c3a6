/*
 * Screen for changing the password. validate checks the three fields locally, and only when every
 * check passes does loadData send the old and new passwords with the stored user id through
 * HttpRequest under FUNID1. The reply is parsed into a Result. Success shows a toast and closes
 * the screen, and failure toasts the server's message.
 */
package com.landerex.activity.enginer.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.http.MyApplication;
import com.landerex.http.Result;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

public class MyUpdatePwdActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {
	private EditText m_old;
	private EditText m_new;
	private EditText m_done;
	private TextView m_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("修改密码");
		initView();
		initData();
	}

	private void initView() {
		m_old = (EditText) getViewById(R.id.m_old);
		m_new = (EditText) getViewById(R.id.m_new);
		m_done = (EditText) getViewById(R.id.m_done);
		m_submit = (TextView) getViewById(R.id.m_submit);
	}

	private void initData() {
		m_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit:
			if (validate()) {
				MyApplication.hideSoftInput(v);
				loadData();
			}
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_update_pwd;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = Result.parse(json);
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			Result mResult = (Result) result;
			if (mResult.isSuccess()) {
				MyToast.showLongToast(MyUpdatePwdActivity.this, "修改成功");
				// The screen closes without setting a result, unlike the other edit screens in
				// this package.
				finish();
			} else {
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {

	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, so each submit shows at
	 * most one toast.
	 */
	private boolean validate() {
		boolean valid = true;

		if (StringUtils.isEmpty(m_old)) {
			Toast.makeText(MyUpdatePwdActivity.this, "请输入原密码", Toast.LENGTH_LONG)
					.show();
			valid = false;
		} else if (StringUtils.isEmpty(m_new)) {

			Toast.makeText(MyUpdatePwdActivity.this, "请输入新密码", Toast.LENGTH_LONG)
					.show();
			valid = false;
		} else if (StringUtils.isEmpty(m_done)) {
			Toast.makeText(MyUpdatePwdActivity.this, "请确认新密码", Toast.LENGTH_LONG)
					.show();
			valid = false;
		} else if (!StringUtils.getEditText(m_new).equals(
				StringUtils.getEditText(m_done))) {
			Toast.makeText(MyUpdatePwdActivity.this, "两次新密码不一致",
					Toast.LENGTH_LONG).show();
			valid = false;
		} else if (m_old.length() < 6 || m_new.length() < 6) {
			Toast.makeText(this, "密码不能少于6位", Toast.LENGTH_LONG).show();
			valid = false;
		} else if (TextUtils.equals(m_old.getText().toString().trim(), m_new
				.getText().toString().trim())) {
			Toast.makeText(this, "原密码与新密码不能相同", Toast.LENGTH_LONG).show();
			valid = false;
		}

		return valid;
	}

	private void loadData() {
		String old = StringUtils.getEditText(m_old);
		String newp = StringUtils.getEditText(m_new);
		String userid = MyShared.GetString(this, "user.default.userid");
		// Sends the old and new passwords as read by StringUtils.getEditText, plus the user id
		// from preferences.
		HttpRequest.UpdateUserHandlerPwd(MyUpdatePwdActivity.this, true,
				FUNID1, MyUpdatePwdActivity.this, old, newp, userid);
	}

	private final int FUNID1 = 100;
}
