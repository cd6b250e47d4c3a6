/*
 * Screen for changing the e-mail address, following the same submit, validate and request cycle as
 * the Alipay screen. A non-empty entry is sent with the stored user id through HttpRequest under
 * FUNID1. dataParse builds a Result from the reply. On success, dataSuccess returns the address as
 * the "value" extra with RESULT_OK and closes the screen; otherwise it toasts the server's
 * message.
 */
package com.landerex.activity.enginer.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class MyUpdateEmailActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {
	private TextView m_submit;
	private EditText m_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("修改电子邮箱");
		initView();
		initData();
	}

	private void initView() {
		m_email = (EditText) getViewById(R.id.m_email);
		m_submit = (TextView) getViewById(R.id.m_submit);
	}

	private void initData() {
		m_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit:
			// Validation only requires a non-empty field; when it fails, no request is sent and
			// the keyboard stays open.
			if (validate()) {
				MyApplication.hideSoftInput(v);
				loadData();
			}
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_update_email;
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
				MyToast.showLongToast(MyUpdateEmailActivity.this, "修改成功");
				Intent intent = new Intent();
				// The extra reflects the field's text at reply time, not a copy saved when the
				// request was sent.
				intent.putExtra("value", StringUtils.getEditText(m_email));
				setResult(Activity.RESULT_OK, intent);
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

	private boolean validate() {
		boolean valid = true;

		if (StringUtils.isEmpty(m_email)) {
			Toast.makeText(MyUpdateEmailActivity.this, "输入新电子邮箱", Toast.LENGTH_LONG).show();
			valid = false;
		}
		return valid;
	}

	private void loadData() {
		String email = StringUtils.getEditText(m_email);
		// An empty stored id is passed on as it is; nothing here checks it.
		String userid = MyShared.GetString(this, "user.default.userid");
		HttpRequest.UpdateUserHandlerEmail(MyUpdateEmailActivity.this, true, FUNID1,
				MyUpdateEmailActivity.this, email, userid);
	}

	/**
	 * Request id shared by loadData, dataParse and dataSuccess.
	 */
	private final int FUNID1 = 100;
}
