/*
 * Resets a forgotten password by phone number through a chain of server calls and then signs the
 * user in. Tapping the send-code label starts a 60-second resend countdown and requests a code
 * (FUNID1). The confirm action in the title bar validates the form and then runs the code check
 * (FUNID2), the password update (FUNID3) and the login (FUNID4), with each request sent only from
 * the successful result of the one before. dataParse picks the result type for each request id and
 * dataSuccess casts to that same type, so the two switches must stay in step. The countdown field
 * is shared between a Timer thread, which decrements it, and a Handler, which redraws the label.
 */
package com.landerex.activity.enginer.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landerex.activity.MainActivity;
import com.landerex.activity.R;
import com.landerex.activity.enginer.other.WebviewActivity;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.MyApplication;
import com.landerex.http.Result;
import com.landerex.http.ResultParse;
import com.landerex.util.JsonUtil;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {
	/**
	 * Request ids passed to HttpRequest and handed back to dataParse and dataSuccess to tell which
	 * call a response belongs to, so they must stay distinct.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	private final int FUNID3 = 300;
	private final int FUNID4 = 400;
	private EditText m_phone, m_validatecode, m_pwd1, m_pwd2;
	private TextView m_send_validatecode;

	/**
	 * Seconds left before a code can be resent. send resets it to 60, and the timer task lowers it
	 * by one each second.
	 */
	private int countdown = 60;
	private Timer countdownTimer;

	private String BdId = "";
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to an empty string when the launching intent has no BdId extra, so the field
		// is never null.
		BdId = getIntent().getStringExtra("BdId");
		if (StringUtils.isEmpty(BdId)) {
			BdId = "";
		}
		setTitle("忘记密码");
		setShowRight1(true);
		setTvRight1("确认修改");
		updateSuccessView();
		initView();
		initData();
	}

	@Override
	public void action_Right1(View v) {
		// The form must pass every check before the keyboard is hidden and the first request of
		// the chain, the code check, is sent.
		if (validate()) {
			MyApplication.hideSoftInput(v);
			loadDataCodeJudgeHandler();
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_forget_pwd;
	}

	private void initView() {
		m_phone = (EditText) findViewById(R.id.m_phone);
		m_pwd1 = (EditText) findViewById(R.id.m_pwd1);
		m_pwd2 = (EditText) findViewById(R.id.m_pwd2);

		m_send_validatecode = (TextView) findViewById(R.id.m_send_validatecode);
		m_validatecode = (EditText) findViewById(R.id.m_validatecode);

	}

	private void initData() {
		m_send_validatecode.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The phone number is required before a code can be requested. The countdown starts before
		// the request goes out, so the label stays disabled for the full countdown even if the
		// request fails.
		case R.id.m_send_validatecode:
			if (StringUtils.isEmpty(m_phone)) {
				MyToast.showLongToast(ForgetPwdActivity.this, "请输入手机号", 1L);
			} else {
				send();
				loadDataSendCodeHandler();
			}
			break;
		case R.id.m_close1:
			m_phone.setText("");
			break;
		case R.id.m_close2:
			m_validatecode.setText("");
			break;
		case R.id.m_rule:
			Intent intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("title", "注册协议");
			intent.putExtra("url",
					"http://203.0.113.10:8011/WebPage/SystemSetting.aspx?Id=1");

			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {

		// The first three ids parse as plain Result, whose isSuccess, getMsg and getResult are
		// read in dataSuccess. FUNID4 also maps the payload to a UserInfoEntity.
		case FUNID1:
			result = Result.parse(json);
			break;
		case FUNID2:
			result = Result.parse(json);
			break;
		case FUNID3:
			result = Result.parse(json);
			break;
		case FUNID4:
			result = new ResultParse<UserInfoEntity>()
					.parse(json, UserInfoEntity.class);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {

		// On success the server's "code" value is written into the code field, and the sent-code
		// toast is posted through mHandler.
		case FUNID1: {
			Result mResult = (Result) result;
			if (mResult.isSuccess()) {
				m_validatecode.setText(JsonUtil.getString(
						mResult.getResult(), "code"));
				mHandler.sendEmptyMessage(0);
			} else {
				MyToast.showLongToast(ForgetPwdActivity.this, mResult.getMsg());
			}
		}
			break;
		// A confirmed code leads straight to the password update. A rejected code shows the server
		// message and ends the chain.
		case FUNID2: {
			Result mResult = (Result) result;
			if (mResult.isSuccess()) {

				loadDataReturnPwdHandler();

			} else {
				MyToast.showLongToast(ForgetPwdActivity.this, mResult.getMsg());
			}
		}
			break;
		// Once the password has changed, logs in with the same phone number and the new password.
		case FUNID3: {
			Result mResult = (Result) result;
			if (mResult.isSuccess()) {
				loadData();
			} else {
				MyToast.showLongToast(ForgetPwdActivity.this, mResult.getMsg());
			}
		}
			break;
		case FUNID4: {
			ResultParse mResult = (ResultParse) result;
			if (mResult.isSuccess()) {
				UserInfoEntity entity = (UserInfoEntity) mResult.getResult();
				// A successful response with no entity does nothing: no preferences are written
				// and the screen stays open.
				if (entity != null) {
					MyShared.SetBoolean(ForgetPwdActivity.this,
							"user.default.isLogin", true);
					MyShared.SetString(ForgetPwdActivity.this,
							"user.default.username", entity.getUserName());

					MyShared.SetString(ForgetPwdActivity.this,
							"user.default.loginname",
							StringUtils.getEditText(m_phone));
					// The new password is stored only when remember-password is on, and that
					// setting defaults to true when it was never set. When it is off, an empty
					// string overwrites any stored password.
					boolean isRemeberPwd = MyShared.GetBooleanDefault(ForgetPwdActivity.this,
							"user.default.isremeberpwd", true);
					MyShared.SetString(ForgetPwdActivity.this,
							"user.default.pwd", isRemeberPwd ? StringUtils.getEditText(m_pwd1) : "");

					MyShared.SetString(ForgetPwdActivity.this,
							"user.default.headUrl", entity.getHeadImg());

					boolean isMessage = MyShared.GetBooleanDefault(
							ForgetPwdActivity.this,
							"user.default.notification", true);
					if (isMessage) {

						// 开启服务
						MyApplication.startWorkBaidu();

					}

					// CLEAR_TOP removes activities above an existing MainActivity in the task.
					// finish closes this screen.
					Intent intent = new Intent(ForgetPwdActivity.this,
							MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
	 * Checks the fields in a fixed order and shows a toast for the first problem only. For
	 * example, with phone and code filled and a first password of "12345", the length message
	 * appears because 5 < 6. The mismatch check runs only once both passwords have at least 6
	 * characters.
	 */
	private boolean validate() {
		boolean valid = false;
		if (StringUtils.isEmpty(m_phone)) {
			MyToast.showLongToast(this, "请输入手机号", 1L);
		} else if (StringUtils.isEmpty(m_validatecode)) {
			MyToast.showLongToast(this, "请输入验证码", 1L);
		} else if (StringUtils.isEmpty(m_pwd1)) {
			MyToast.showLongToast(this, "请输入密码", 1L);
		} else if (m_pwd1.length() < 6) {
			MyToast.showLongToast(this, "密码不能少于6位", 1L);
		} else if (StringUtils.isEmpty(m_pwd2)) {
			MyToast.showLongToast(this, "请再次输入密码", 1L);
		} else if (m_pwd2.length() < 6) {
			MyToast.showLongToast(this, "再次输入密码不能少于6位", 1L);
		} else if (!StringUtils.getEditText(m_pwd1).equals(
				StringUtils.getEditText(m_pwd2))) {
			MyToast.showLongToast(this, "两次密码不一致", 1L);
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * Restarts the countdown, cancelling any running timer first so two tasks never decrement
	 * countdown together. The first tick comes after 1000 ms, so the label shows (60) for a
	 * second, then (59), and so on.
	 */
	private void send() {
		countdown = 60;
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();

		// The task runs on the Timer's own thread, so it only changes the counter and leaves every
		// view update to countdownHandler.
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				countdownHandler.sendEmptyMessage(0);
			}
		}, 1000, 1000);

		m_send_validatecode.setText("(" + countdown + ")重新发送");
		m_send_validatecode.setTextColor(0xffdcdddd);
		m_send_validatecode.setClickable(false);
	}

	/**
	 * Created on the activity's main thread, so its messages run there and can touch the label.
	 * When countdown reaches 0, after 60 ticks, the label becomes clickable again and the timer is
	 * cancelled and cleared, so the next send creates a new one.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (countdown <= 0) {
					m_send_validatecode.setText("重新发送");
					m_send_validatecode.setTextColor(0xff1bae46);
					m_send_validatecode.setClickable(true);
					if (countdownTimer != null) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
				} else {
					m_send_validatecode.setText("(" + countdown + ")重新发送");
				}
				break;
			}
		}
	};

	/**
	 * Message 0 shows the code-sent toast. Message 1 expects a Throwable in obj whose message is
	 * JSON, and shows its "description" field.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0: {
				MyToast.showLongToast(ForgetPwdActivity.this,
						"验证码已发送到您的手机请注意查收！", 1L);

			}
				break;
			case 1: {

				Throwable throwable = (Throwable) msg.obj;
				String message = throwable.getMessage();

				String errorMsg = JsonUtil.getString(message, "description");
				MyToast.showLongToast(ForgetPwdActivity.this, errorMsg, 1L);

			}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开界面时停止倒计时
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	/**
	 * Requests a code for the phone number, passing the literal "1" as the last argument.
	 */
	private void loadDataSendCodeHandler() {
		HttpRequest.GetSendCodeHandler(this, true, FUNID1, this,
				StringUtils.getEditText(m_phone), "1");
	}

	/**
	 * Sends the phone number and the entered code with the same "1" argument used when the code
	 * was requested.
	 */
	private void loadDataCodeJudgeHandler() {
		HttpRequest.GetCodeJudgeHandler(this, true, FUNID2, this,
				StringUtils.getEditText(m_phone),
				StringUtils.getEditText(m_validatecode), "1");
	}

	private void loadDataReturnPwdHandler() {
		HttpRequest.UpdateUserHandler(this, true, FUNID3, this,
				StringUtils.getEditText(m_phone),
				StringUtils.getEditText(m_pwd1));
	}

	/**
	 * Logs in with the phone number and the new password, using the same "6" argument as the login
	 * screen.
	 */
	private void loadData() {
		HttpRequest.GetLoginHandler(this, true, FUNID4, this,
				StringUtils.getEditText(m_phone),
				StringUtils.getEditText(m_pwd1), "6");
	}
}
