/*
 * Collects free-text feedback and submits it to the server. Tapping submit checks that the text
 * box is not empty, hides the keyboard and sends the text together with the user id kept in shared
 * preferences; the reply is parsed into a Result. On success a thank-you toast shows and the
 * screen closes, and on failure the server's message is shown and the text stays for another try.
 */
package com.landerex.activity.enginer.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.http.MyApplication;
import com.landerex.http.Result;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

/**
 * 意见反馈
 */
public class MyFeedBackActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	private EditText m_content;
	private TextView m_submit;
	
	private final int FUNID1 = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("意见反馈");
		initView();
		initData();
	}

	private void initView() {

		m_content = (EditText) getViewById(R.id.m_content);
		m_submit = (TextView) getViewById(R.id.m_submit);

	}

	private void initData() {
		m_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit:
			// The keyboard is hidden only after a valid check, so after the warning toast the user
			// can go on typing.
			if(validate()){
				MyApplication.hideSoftInput(v);
				loadData();
			}
			break;
		}
	}

	private boolean validate() {

		// An empty box stops the submit with a toast and sends nothing.
		if (StringUtils.isEmpty(m_content)) {
			MyToast.showLongToast(this, "请输入反馈内容", 1L);
			return false;
		}
		return true;
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_feedback;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1: {
			result = Result.parse(json);
		}
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1: {
			Result mResult = (Result) result;
			if (mResult.isSuccess()) {
				MyToast.showLongToast(this, "提交成功，谢谢");
				// Closing only on success keeps the typed text on screen after a failed submit.
				finish();
			} else {
				MyToast.showLongToast(this, mResult.getMsg());
			}
		}
			break;
		}
	}

	@Override
	public void dataError(int funId) {

	}

	private void loadData() {
		String userId = MyShared.GetString(this, "user.default.userid");
		// Sends the stored user id and the box's current text under request tag FUNID1, which
		// dataParse and dataSuccess match.
		HttpRequest.GetSysFeedbackHandler(this, true, FUNID1, this, userId, StringUtils.getEditText(m_content), "");
	}
}
