/*
 * Runs the elevator-company login screen, checking the username and password fields, sending them
 * to the login request with role code "2", and handling the parsed reply. On a successful reply
 * with a user entity, it stores the session in MyShared, may start the Baidu service, opens
 * MainCompanyActivity and finishes itself. A TextFilter on each field shows or hides that field's
 * clear icon. Back and cancel both return to MainActivity with a slide animation.
 */
package com.landerex.activity.company.login;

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
import com.landerex.activity.company.MainCompanyActivity;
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
 * 电梯公司登录
 */
public class LoginCompanyActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	private ImageView m_img;
	private TextView m_name;
	private EditText m_phone;
	private EditText m_password;
	private ImageView m_login;

	private ImageView m_close1;
	private ImageView m_close2;

	/**
	 * Request id for the login call; dataParse and dataSuccess both switch on this same value to
	 * route the reply.
	 */
	private final int FUNID1 = 100;//用户登陆
	
	private String from = "";
	private int index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		from = getIntent().getStringExtra("from");
		index = getIntent().getIntExtra("index",0);
		// The base title bar is hidden, so the layout's own tv_back view is the only back control
		// and is wired to onBtnCancel below.
		layout_title.setVisibility(View.GONE);
		setTitle("登录");
		
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		m_img = (ImageView) this.getViewById(R.id.m_img);
		m_name = (TextView) this.getViewById(R.id.m_name);
		m_phone = (EditText) this.getViewById(R.id.m_phone);
		m_password = (EditText) this.getViewById(R.id.m_password);
		
		m_close1 = (ImageView) this.getViewById(R.id.m_close1);
		m_close2 = (ImageView) this.getViewById(R.id.m_close2);
		
		m_login = (ImageView) this.getViewById(R.id.m_login);
		m_img.setImageResource(R.drawable.qtqp_05);
		m_name.setText("电梯公司登录");
		
		this.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBtnCancel();
			}
		});
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		
		m_close1.setOnClickListener(this);
		m_close2.setOnClickListener(this);
		m_login.setOnClickListener(this);
		
		// Each watcher toggles only the clear icon passed to it, so typing in one field never
		// affects the other's icon.
		m_phone.addTextChangedListener(new TextFilter(m_close1));
		m_password.addTextChangedListener(new TextFilter(m_close2));
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.m_close1://关闭按钮
			m_phone.setText("");
			// Focus returns to the emptied field so the user can retype without tapping it again.
			m_phone.requestFocus();
			m_phone.findFocus();
			break;
		case R.id.m_close2:
			m_password.setText("");
			m_password.requestFocus();
			m_password.findFocus();
			break;

		case R.id.m_login: // 登录
			// validate already shows a toast when it fails, so nothing else happens here; the
			// keyboard is hidden only before a request is actually sent.
			if (validate()) {
				MyApplication.hideSoftInput(v);
				loadData();
			}
			break;

		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK reply for request code 1000 carries "username" and "pwd" extras that prefill
		// both fields; any other code or result is ignored.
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
		return R.layout.activity_login_jianguan;
	}

	@Override
	public void dataSubmit(int funId) {
		switch (funId) {
		}
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// An unknown funId yields null.
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = new ResultParse<UserInfoEntity>().parse(json, UserInfoEntity.class);
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			ResultParse<UserInfoEntity> mResult = (ResultParse<UserInfoEntity>) result;
			// A failed reply shows the server message, while a successful reply with a null entity
			// does nothing and the user stays on this screen.
			if (mResult.isSuccess()) {
				UserInfoEntity entity = mResult.getResult();
				if(entity != null){
					MyShared.SetBoolean(this, "user.default.isLogin", true);
					MyShared.SetString(this, "user.default.username", entity.getUserName());
					MyShared.SetString(this, "user.default.userid", entity.getId());
					MyShared.SetString(this, "user.default.headUrl",entity.getHeadImg());
					MyShared.SetString(this, "user.default.CId", entity.getCid());
					// Type "2" matches the role code sent in loadData.
					MyShared.SetString(this, "user.default.Type", "2");
					// 开启通知时启动百度服务
					if (MyShared.GetBooleanDefault(this, "user.default.notification", true)) {
						MyApplication.startWorkBaidu();
					}
					// 进入主页
					Intent intent = new Intent(this,MainCompanyActivity.class);
					// CLEAR_TOP together with finish() means back from the company home cannot
					// return to this login screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("item", entity);
					startActivity(intent);
					this.finish();
				}
			} else {
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		switch (funId) {

		}
	}
	
	private boolean validate() {
		boolean bool = false;
		// The username is checked first, so only the first empty field is reported per tap.
		if (StringUtils.isEmpty(m_phone)) {
			Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_password)) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
		} else {
			bool = true;
		}
		return bool;
	}
	
	private void loadData() {
		HttpRequest.GetLoginHandler(this, true, FUNID1, this,StringUtils.getEditText(m_phone), StringUtils.getEditText(m_password), "2");
	}
	
	/** 取消操作 **/
	@Override
	public void onBtnCancel() {
		// 进入主页
		Intent intent = new Intent(this,MainActivity.class);
		// overridePendingTransition is called after startActivity and the base cancel so the
		// left-in/right-out animation applies to that transition.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.onBtnCancel();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	
	/**
	 * Shows the clear icon while the field has text and makes it INVISIBLE, which keeps its layout
	 * space, once the field is empty.
	 */
	class TextFilter implements TextWatcher{

		private ImageView imageView;
		
		public TextFilter(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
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
}
