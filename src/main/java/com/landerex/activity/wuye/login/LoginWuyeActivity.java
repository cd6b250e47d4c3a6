/*
 * Login screen for property company accounts. It checks that the username and password are not
 * empty, then sends them with the fixed type "5" via HttpRequest under FUNID1. A successful reply
 * with a user object stores the login flag, name, id, head image, CId and type in MyShared, where
 * other screens read them, then opens MainWuyeActivity with the user as "item". Each field's
 * TextFilter shows its clear icon only while the field has text. The back view and onBtnCancel
 * both return to MainActivity.
 */
package com.landerex.activity.wuye.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landerex.activity.MainActivity;
import com.landerex.activity.R;
import com.landerex.activity.wuye.MainWuyeActivity;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.MyApplication;
import com.landerex.http.ResultParse;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

public class LoginWuyeActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface{

	private EditText m_phone, m_password;
	private ImageView m_img, m_close1, m_close2,m_login;
	private TextView m_name;

	private final int FUNID1 = 100;

	private int index;
	private String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		from = getIntent().getStringExtra("from");
		// Falls back to 0 when the intent has no "index" extra.
		index=getIntent().getIntExtra("index", 0);
		layout_title.setVisibility(View.GONE);
		setTitle("登录");
		initView();
		initData();
	}

	private void initView() {
		m_img = (ImageView) getViewById(R.id.m_img);
		m_name = (TextView) getViewById(R.id.m_name);
		m_phone = (EditText) getViewById(R.id.m_phone);
		m_password = (EditText) getViewById(R.id.m_password);
		m_close1 = (ImageView) getViewById(R.id.m_close1);
		m_close2 = (ImageView) getViewById(R.id.m_close2);
		m_login = (ImageView) getViewById(R.id.m_login);
		// The layout is shared with another login screen, so the image and heading are set here
		// for the property company version.
		m_img.setImageResource(R.drawable.qtqp_04);
		m_name.setText("物业公司登录");
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Routes the back view through onBtnCancel, so it gets the same navigation
						// and animation as cancel.
						onBtnCancel();
					}
				});
	}

	private void initData() {
		m_close1.setOnClickListener(this);
		m_close2.setOnClickListener(this);
		m_login.setOnClickListener(this);

		m_phone.addTextChangedListener(new TextFilter(m_close1));
		m_password.addTextChangedListener(new TextFilter(m_close2));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_close1:
			// Clearing the field also hides its clear icon, because its TextFilter sees the empty
			// text.
			m_phone.setText("");
			m_phone.requestFocus();
			m_phone.findFocus();
			break;
		case R.id.m_close2:
			m_password.setText("");
			m_password.requestFocus();
			m_password.findFocus();
			break;
		case R.id.m_login:
			if (validate()) {
				// 隐藏键盘
				MyApplication.hideSoftInput(v);
				loadData();
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 1000 fills the fields, from its "username" and "pwd"
		// extras; any other result is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				String username = data.getStringExtra("username");
				String pwd = data.getStringExtra("pwd");
				m_phone.setText(username);
				m_password.setText(pwd);

				break;
			}
		}
	}

	/*
	 * 输入框添加监听器 当输入框里面有内容的时候显示 叉叉 用于一键删除
	 */
	class TextFilter implements TextWatcher {
		private ImageView imageView;

		public TextFilter(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// TextUtils.isEmpty treats null and "" alike. INVISIBLE keeps the icon's space, so the
			// field does not shift as it appears and disappears.
			if (!TextUtils.isEmpty(s)) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	// 验证输入
		private boolean validate() {
			// Checks run in order and stop at the first failure, so with both fields empty only
			// the username message appears.
			if (StringUtils.isEmpty(m_phone)) {
				Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_LONG).show();
				return false;
			} else{
				if (StringUtils.isEmpty(m_password)) {
					Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
					return false;
				} 
			}
			return true;
		}

	private void loadData() {
		// "5" is sent with the credentials and is also saved as "user.default.Type" on success.
		HttpRequest.GetLoginHandler(this, true, FUNID1, this, StringUtils.getEditText(m_phone), StringUtils.getEditText(m_password), "5");
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_login_jianguan;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = new ResultParse<UserInfoEntity>().parse(json, UserInfoEntity.class);
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			ResultParse mResult = (ResultParse) result;
			if (mResult.isSuccess()) {
				UserInfoEntity entity = (UserInfoEntity) mResult.getResult();
				// A success reply with no user object leaves the screen as it is, with no message.
				if (entity != null) {
					MyShared.SetBoolean(LoginWuyeActivity.this, "user.default.isLogin", true);
					MyShared.SetString(LoginWuyeActivity.this, "user.default.username", entity.getUserName());
					// Saved under "user.default.userid", which the rating screens read for the
					// user lookup.
					MyShared.SetString(LoginWuyeActivity.this, "user.default.userid", entity.getId());
					MyShared.SetString(LoginWuyeActivity.this, "user.default.headUrl", entity.getHeadImg());
					MyShared.SetString(LoginWuyeActivity.this, "user.default.CId", entity.getCid());
					MyShared.SetString(LoginWuyeActivity.this, "user.default.Type", "5");
					Intent intent = new Intent(LoginWuyeActivity.this, MainWuyeActivity.class);
					// setFlags replaces any flags already set. CLEAR_TOP finishes the screens
					// above an existing MainWuyeActivity.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("item", entity);
					startActivity(intent);
					finish();
				}
			} else {
				// Login failures show the server message and keep the entered text.
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
	}

	@Override
	public void onBtnCancel() {
		Intent intent = new Intent(LoginWuyeActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.onBtnCancel();
		// Called after the navigation, it swaps this transition's default animation for left_in
		// and right_out.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
