/*
 * Screen for changing the user's sex with two radio buttons. Confirm sends the choice as a "0" or
 * "1" code with the stored user id through HttpRequest under FUNID1, provided one of the buttons
 * is checked. On success the same code goes back to the caller as the "value" extra with
 * RESULT_OK; on failure the server's message is toasted.
 */
package com.landerex.activity.enginer.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.http.Result;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;

public class MyUpdateSexActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {
	/**
	 * Request id matched in dataParse and dataSuccess.
	 */
	private final int FUNID1 = 100;
	private Button btnConfirm;
	private RadioButton rbMan;
	private RadioButton rbWoman;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("修改性别");
		initView();
		initData();
	}
	
	private void initView() {
		rbMan = (RadioButton) getViewById(R.id.rb_man);
		rbWoman = (RadioButton) getViewById(R.id.rb_woman);
		btnConfirm = (Button) getViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
	}

	private void initData()
	{
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_confirm:
			doUpdate();
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_update_sex;
	}

	@Override
	public void dataSubmit(int funId) {
		
	}

	private void doUpdate() {
		// No request is sent while neither button is checked. When rbMan is checked the code is
		// "0"; otherwise it is "1", so a checked rbWoman sends "1".
		if (!rbMan.isChecked() && !rbWoman.isChecked()) {
			MyToast.showShortToast(this, "请先选择性别");
		} else {
			
			String userId = MyShared.GetString(this, "user.default.userid");
			HttpRequest.UpdateUserHandlerSex(MyUpdateSexActivity.this, true, FUNID1,
					MyUpdateSexActivity.this, (rbMan.isChecked() ?
							"0" : "1"), userId);
		} 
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
				MyToast.showLongToast(MyUpdateSexActivity.this, "修改成功");
				Intent intent = new Intent();
				// Reads the radio buttons again at reply time with the same rule as the request,
				// so the returned code matches what was sent unless the selection changed in
				// between.
				intent.putExtra("value", rbMan.isChecked() ? "0" : "1");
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
}
