/*
 * Signs in with a phone number and password, and fills both fields from saved preferences when
 * remember-password is on. The login button checks that neither field is empty and sends one login
 * request (FUNID1). dataParse turns the reply into a ResultParse of UserInfoEntity, and
 * dataSuccess stores the session in MyShared before opening MainEnginerActivity. The
 * remember-password toggle writes its state straight to preferences, and that stored value, not
 * the view, decides at login time whether the password is saved. The tv_back view calls
 * onBtnCancel, which returns to MainActivity.
 */
package com.landerex.activity.enginer.login;

import android.app.Activity;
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
import com.landerex.activity.enginer.MainEnginerActivity;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.MyApplication;
import com.landerex.http.ResultParse;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

/**
 * Description: 登录界面
 */
public class LoginEnginerActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	private EditText m_phone;
	private EditText m_password;
	private ImageView m_login;
	private ImageView m_close1;
	private ImageView m_close2;
	private ImageView m_register;
	private TextView m_find_pwd;
	private TextView m_remember_pwd;

	/**
	 * Request id handed to HttpRequest and echoed back to dataParse and dataSuccess.
	 */
	private final int FUNID1 = 100;

	private String from = "";
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		from = getIntent().getStringExtra("from");
		index = getIntent().getIntExtra("index", 0);
		layout_title.setVisibility(View.GONE);
		setTitle("登录");
		initView();
		initData();
	}

	private void initView() {
		m_phone = (EditText) getViewById(R.id.m_phone);
		m_password = (EditText) getViewById(R.id.m_password);
		m_close1 = (ImageView) getViewById(R.id.m_close1);
		m_close2 = (ImageView) getViewById(R.id.m_close2);
		m_login = (ImageView) getViewById(R.id.m_login);
		m_register = (ImageView) getViewById(R.id.m_register);
		m_find_pwd = (TextView) getViewById(R.id.m_find_pwd);
		m_remember_pwd = (TextView) getViewById(R.id.m_remember_pwd);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBtnCancel();
			}
		});
	}

	private void initData() {
		m_close1.setOnClickListener(this);
		m_close2.setOnClickListener(this);
		m_login.setOnClickListener(this);
		m_register.setOnClickListener(this);
		m_find_pwd.setOnClickListener(this);
		m_remember_pwd.setOnClickListener(this);

		// Each field gets its own TextFilter tied to its clear icon, so each icon follows only its
		// own field's text.
		m_phone.addTextChangedListener(new TextFilter(m_close1));
		m_password.addTextChangedListener(new TextFilter(m_close2));

		// The preference defaults to true, so a fresh install starts with remember-password
		// selected and tries to fill the fields. Empty stored values leave the fields unchanged.
		boolean isRemeberPwd = MyShared.GetBooleanDefault(LoginEnginerActivity.this, "user.default.isremeberpwd",
				true);
		m_remember_pwd.setSelected(isRemeberPwd);
		if (isRemeberPwd) {
			String loginname = MyShared.GetString(LoginEnginerActivity.this, "user.default.loginname");
			String pwd = MyShared.GetString(LoginEnginerActivity.this, "user.default.pwd");

			if (!StringUtils.isEmpty(loginname)) {
				m_phone.setText(loginname);
			}

			if (!StringUtils.isEmpty(pwd)) {
				m_password.setText(pwd);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m_close1:
				m_phone.setText("");
				m_phone.requestFocus();
				m_phone.findFocus();
				break;
			case R.id.m_close2:
				m_password.setText("");
				m_password.requestFocus();
				m_password.findFocus();
				break;
			case R.id.m_find_pwd:
				Intent intent = new Intent(LoginEnginerActivity.this, ForgetPwdActivity.class);
				startActivity(intent);
				break;
			// Flips the selected state and saves the same value at once, keeping the view and the
			// preference in step.
			case R.id.m_remember_pwd:
				if (m_remember_pwd.isSelected()) {
					m_remember_pwd.setSelected(false);
					MyShared.SetBoolean(LoginEnginerActivity.this, "user.default.isremeberpwd", false);
				} else {
					m_remember_pwd.setSelected(true);
					MyShared.SetBoolean(LoginEnginerActivity.this, "user.default.isremeberpwd", true);
				}
				break;
			case R.id.m_register:
				Intent intent2 = new Intent(LoginEnginerActivity.this, RegisterActivity.class);
				startActivity(intent2);
				break;
			// A failed check shows a toast and sends nothing.
			case R.id.m_login:
				if (validate()) {
					MyApplication.hideSoftInput(v);
					loadData();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 1000 is handled. The "username" and "pwd" extras are
		// copied into the fields without logging in.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1000:
					String username = data.getStringExtra("username");
					String pwd = data.getStringExtra("pwd");
					m_phone.setText(username);
					m_password.setText(pwd);
					break;

				default:
					break;
			}
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_login;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {

			// Only FUNID1 is parsed. Any other id yields null, which falls to the default branch
			// of dataSuccess.
			case FUNID1:
				result = new ResultParse<UserInfoEntity>().parse(json, UserInfoEntity.class);
				break;
			default:
				break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {

			case FUNID1: {
				ResultParse mResult = (ResultParse) result;
				if (mResult.isSuccess()) {
					UserInfoEntity entity = (UserInfoEntity) mResult.getResult();
					// A success with a null entity writes nothing and leaves the screen open.
					if (entity != null) {
						MyShared.SetBoolean(LoginEnginerActivity.this, "user.default.isLogin", true);
						MyShared.SetString(LoginEnginerActivity.this, "user.default.username", entity.getUserName());
						MyShared.SetString(LoginEnginerActivity.this, "user.default.loginname", StringUtils
								.getEditText(m_phone));
						MyShared.SetString(LoginEnginerActivity.this, "user.default.userid", entity.getId());
						MyShared.SetString(LoginEnginerActivity.this, "user.default.headUrl", entity.getHeadImg());
						MyShared.SetString(LoginEnginerActivity.this, "user.default.CId", entity.getCid());
						MyShared.SetString(LoginEnginerActivity.this, "user.default.ChargeBack", entity.getChargeBack());
						// The stored Type is the same literal "6" that loadData sends with the
						// login request.
						MyShared.SetString(LoginEnginerActivity.this, "user.default.Type", "6");

						// Read from preferences rather than from the toggle view. When it is off,
						// an empty string overwrites any earlier stored password.
						boolean isRemeberPwd = MyShared.GetBooleanDefault(LoginEnginerActivity.this,
								"user.default.isremeberpwd", true);
						if (isRemeberPwd) {
							MyShared.SetString(LoginEnginerActivity.this, "user.default.pwd", StringUtils
									.getEditText(m_password));
						} else {
							MyShared.SetString(LoginEnginerActivity.this, "user.default.pwd", "");
						}

						boolean isMessage = MyShared.GetBooleanDefault(LoginEnginerActivity.this,
								"user.default.notification", true);
						if (isMessage) {
							MyApplication.startWorkBaidu();
						}

						// CLEAR_TOP drops activities above an existing MainEnginerActivity. The
						// entity travels as the "item" extra, which requires UserInfoEntity to be
						// Serializable or Parcelable.
						Intent intent = new Intent(this, MainEnginerActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("item", entity);
						startActivity(intent);
						finish();
					}

				} else {
					MyToast.showLongToast(this, mResult.getMsg());
				}
			}
				break;

			default:
				break;
		}
	}

	@Override
	public void dataError(int funId) {

	}

	/**
	 * Only checks for empty fields, with no length rule. The first empty field, phone before
	 * password, gets the toast.
	 */
	private boolean validate() {
		boolean valid = false;
		if (StringUtils.isEmpty(m_phone)) {
			Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_password)) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}

		return valid;
	}

	private void loadData() {
		HttpRequest.GetLoginHandler(this, true, FUNID1, this, StringUtils.getEditText(m_phone), StringUtils
				.getEditText(m_password), "6");
	}

	/**
	 * TextWatcher that shows the given clear icon while the text is non-empty. Once the text is
	 * cleared it hides the icon with INVISIBLE, which keeps its layout space.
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

	/**
	 * Opens MainActivity with CLEAR_TOP before the base cancel runs, then replaces the transition
	 * animation with left_in and right_out.
	 */
	@Override
	public void onBtnCancel() {
		Intent intent = new Intent(LoginEnginerActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.onBtnCancel();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
