/*
 * Runs the first registration step: the phone number, SMS verification code, password pair and
 * agreement checkbox. Tapping the send button starts a 60-second countdown on a Timer whose ticks
 * reach countdownHandler on the UI thread, and it also requests a code under FUNID1. Tapping
 * register checks the fields and asks the server to check the code under FUNID2; on success the
 * phone and password go on to RegisterInfoActivity. Every request reports back through dataParse
 * and then dataSuccess, keyed by its FUNID. A FUNID3 success triggers the FUNID4 login, which
 * saves the user to MyShared and opens MainActivity.
 */
package com.landerex.activity.enginer.login;

import android.content.Intent;
import android.graphics.Color;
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

// 注册

public class RegisterActivity extends BaseTitleActivity implements
        View.OnClickListener, BaseAsyncTaskInterface {

    private EditText m_phone;
    private TextView m_register;
    private EditText m_pwd1;
    private EditText m_pwd2;
    private TextView m_send_validatecode;
    private EditText m_validatecode;
    private TextView m_ischeck;
    private TextView m_rule;

    /**
     * Request ids handed to HttpRequest and passed back to dataParse and dataSuccess, so each
     * response is parsed and handled by the right branch.
     */
    private final int FUNID1 = 100;
    private final int FUNID2 = 200;
    private final int FUNID3 = 300;
    private final int FUNID4 = 400;

    private String BdId = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or empty BdId extra becomes "", so BdId is never null after onCreate.
        BdId = getIntent().getStringExtra("BdId");
        if (StringUtils.isEmpty(BdId)) {
            BdId = "";
        }
        setTitle("注册");
        updateSuccessView();
        initView();
        initData();

    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_register;
    }

    private void initView() {
        m_phone = (EditText) findViewById(R.id.m_phone);
        m_register = (TextView) findViewById(R.id.m_register);
        m_pwd1 = (EditText) findViewById(R.id.m_pwd1);
        m_pwd2 = (EditText) findViewById(R.id.m_pwd2);
        m_send_validatecode = (TextView) findViewById(R.id.m_send_validatecode);
        m_validatecode = (EditText) findViewById(R.id.m_validatecode);
        m_ischeck = (TextView) findViewById(R.id.m_ischeck);
        m_rule = (TextView) findViewById(R.id.m_rule);

    }

    private void initData() {
        m_register.setOnClickListener(this);
        m_send_validatecode.setOnClickListener(this);
        m_ischeck.setOnClickListener(this);
        m_rule.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_send_validatecode:
                // Only the phone field must be filled before a code is requested; its format is
                // not checked here.
                if (StringUtils.isEmpty(m_phone)) {
                    MyToast.showLongToast(this, "请输入手机号", 1);
                } else {
                    // send() runs before the request so that the button is disabled and shows the
                    // countdown at once, which blocks repeat taps while the request is pending.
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
            case R.id.m_register:
                if (validate()) {
                    MyApplication.hideSoftInput(v);
                    loadDataCodeJudgeHandler();
                }
                break;
            case R.id.m_ischeck:
                // The checkbox is a selectable TextView, and the register button is enabled only
                // while it is selected; validate() checks the same state again.
                if (m_ischeck.isSelected()) {
                    m_ischeck.setSelected(false);
                    m_register.setEnabled(false);
                } else {
                    m_ischeck.setSelected(true);
                    m_register.setEnabled(true);
                }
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
        // The first three ids need only the generic Result wrapper, while FUNID4 is parsed into a
        // typed ResultParse carrying a UserInfoEntity.
        switch (funId) {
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

                ResultParse<UserInfoEntity> mlResult = new ResultParse<UserInfoEntity>();
                result = mlResult.parse(json, UserInfoEntity.class);

                break;
            default:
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
                    // On success the "code" field from the response is written straight into the
                    // code input, and mHandler shows the "code sent" toast.
                    m_validatecode.setText(JsonUtil.getString(
                            mResult.getResult(), "code"));
                    mHandler.sendEmptyMessage(0);
                } else {
                    MyToast.showLongToast(this, mResult.getMsg());
                    // Setting countdown to 0 and posting message 0 makes countdownHandler restore
                    // the button and stop the timer now, instead of after the full 60 seconds.
                    countdown = 0;
                    countdownHandler.sendEmptyMessage(0);
                }
                break;

            case FUNID2:
                Result mResult2 = (Result) result;
                if (mResult2.isSuccess()) {
                    // The phone and first password are carried forward as plain extras, and
                    // RegisterInfoActivity submits them with the profile.
                    Intent intent = new Intent(this, RegisterInfoActivity.class);
                    intent.putExtra("phone", StringUtils.getEditText(m_phone));
                    intent.putExtra("pwd", StringUtils.getEditText(m_pwd1));
                    startActivity(intent);
                } else {
                    MyToast.showLongToast(this, mResult2.getMsg());
                }
                break;
            case FUNID3:
                Result mResult3 = (Result) result;
                if (mResult3.isSuccess()) {
                    // Logs in with the phone and the first password as soon as this step succeeds.
                    loadData();
                } else {
                    MyToast.showLongToast(this, mResult3.getMsg());
                }
                break;
            case FUNID4:
                ResultParse<UserInfoEntity> mUserResult3 = (ResultParse<UserInfoEntity>) result;
                if (mUserResult3.isSuccess()) {
                    UserInfoEntity entity = mUserResult3.getResult();
                    // A success with a null entity does nothing: no preferences are saved and the
                    // screen stays open.
                    if (entity != null) {
                        MyShared.SetBoolean(RegisterActivity.this,
                                "user.default.isLogin", true);
                        MyShared.SetString(RegisterActivity.this,
                                "user.default.username", entity.getUserName());
                        MyShared.SetString(RegisterActivity.this,
                                "user.default.headUrl", entity.getHeadImg());

                        Intent intent = new Intent(RegisterActivity.this,
                                MainActivity.class);
                        // CLEAR_TOP removes any activities above an existing MainActivity, and
                        // finish() also drops this screen, so Back does not lead back to
                        // registration.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    MyToast.showLongToast(this, mUserResult3.getMsg());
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
     * 验证
     */
    private boolean validate() {
        // Checks run in order and only the first failure is shown: a filled phone with an empty
        // code gives "请输入验证码" even if the passwords are also empty.
        if (StringUtils.isEmpty(m_phone)) {
            MyToast.showLongToast(this, "请输入手机号", 1);
        } else if (StringUtils.isEmpty(m_validatecode)) {
            MyToast.showLongToast(this, "请输入验证码", 1);
        } else if (StringUtils.isEmpty(m_pwd1)) {
            MyToast.showLongToast(this, "请输入密码", 1);
        } else if (m_pwd1.length() < 6) {
            MyToast.showLongToast(this, "密码不能少于6位", 1);
        } else if (StringUtils.isEmpty(m_pwd2)) {
            MyToast.showLongToast(this, "请再次输入密码", 1);
        } else if (m_pwd2.length() < 6) {
            MyToast.showLongToast(this, "再次输入密码不能少于6位", 1);
        } else if (!StringUtils.getEditText(m_pwd1).equals(
                StringUtils.getEditText(m_pwd2))) {
            MyToast.showLongToast(this, "两次密码不一致", 1);
        } else if (!m_ischeck.isSelected()) {
            MyToast.showLongToast(this, "请勾选同意服务协议", 1);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Shared between the Timer thread, which decrements it, and countdownHandler on the UI thread,
     * which reads it and resets the button when it reaches 0.
     */
    private int countdown = 60;
    private Timer countdownTimer;

    /**
     * 发送
     */
    private void send() {
        // 倒计时
        countdown = 60;

        // Any earlier timer is cancelled first, so repeated sends never leave two timers
        // decrementing the same counter.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        countdownTimer = new Timer();
        // The first tick comes one second after scheduling and then once a second: 60 becomes 59
        // after 1s and reaches 0 after 60s.
        countdownTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                countdown--;
                // The TimerTask runs off the UI thread, so it only posts a message and leaves
                // every view change to the handler.
                countdownHandler.sendEmptyMessage(0);
            }
        }, 1000, 1000);

        // Shows the starting value right away, since the first timer tick is still one second off.
        m_send_validatecode.setText("(" + countdown + ")" + "重新发送");
        m_send_validatecode.setTextColor(Color.parseColor("#999999"));
        m_send_validatecode.setClickable(false);
    }

    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                // The check uses <= 0 so that the forced reset after a failed request, which sets
                // countdown to exactly 0, takes the same path as a countdown that runs out.
                if (countdown <= 0) {
                    m_send_validatecode.setText("重新发送");
                    m_send_validatecode.setTextColor(getResources().getColor(
                            R.color.ltv_green));
                    m_send_validatecode.setClickable(true);
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }

                } else {
                    m_send_validatecode.setText("(" + countdown + ")" + "重新发送");
                }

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
     * Message 0 shows the "code sent" toast; message 1 expects a Throwable in obj whose message is
     * JSON and shows its "description" field.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 0:
                    MyToast.showLongToast(RegisterActivity.this, "验证码已发送到您的手机请注意查收！",
                            1);
                    break;

                case 1:
                    Throwable error = (Throwable) msg.obj;
                    String errMsg = error.getMessage();
                    MyToast.showLongToast(RegisterActivity.this,
                            JsonUtil.getString(errMsg, "description"), 1);
                    break;
            }
        };
    };

    /**
     * 获取验证码
     */
    private void loadDataSendCodeHandler() {
        // The phone number comes from the field; the "0" argument is passed through unchanged.
        HttpRequest.GetSendCodeHandler(this, true, FUNID1, this,
                StringUtils.getEditText(m_phone), "0");
    }

    private void loadDataCodeJudgeHandler() {
        // Sends the phone and the entered code for the server to check; the FUNID2 result decides
        // whether to move on to RegisterInfoActivity.
        HttpRequest.GetCodeJudgeHandler(this, true, FUNID2, this,
                StringUtils.getEditText(m_phone),
                StringUtils.getEditText(m_validatecode), "0");
    }

    /**
     * 登录
     */
    private void loadData() {
        // The phone and first password are reused as login credentials, and the result goes to the
        // FUNID4 branch.
        HttpRequest.GetLoginHandler(this, true, FUNID4, this,
                StringUtils.getEditText(m_phone),
                StringUtils.getEditText(m_pwd1), "6");
    }
}
