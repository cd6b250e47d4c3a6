/*
 * Runs a login form that signs in with account type "4". Each input field shows a clear icon while
 * it holds text, and the login icon checks both fields before sending them through HttpRequest
 * with this activity as the async callback. dataParse turns the JSON reply into a ResultParse of
 * UserInfoEntity. On a successful reply with a non-null user, dataSuccess saves the login state
 * and profile fields in MyShared, may start the push work, and opens MainJianguanActivity with the
 * entity before finishing. Cancelling returns to MainActivity with CLEAR_TOP.
 */
package com.landerex.activity.jianguan.login;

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
import com.landerex.activity.jianguan.MainJianguanActivity;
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
 * 登陆
 *
 */
public class LoginJianguanActivity extends BaseTitleActivity implements
        View.OnClickListener, BaseAsyncTaskInterface {
    private ImageView m_img, m_close1, m_close2, m_login;
    private TextView m_name;
    private EditText m_phone, m_password;
    private final int FUNID1 = 100;
    private String from = "";
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        from = getIntent().getStringExtra("from");
        index = getIntent().getIntExtra("index", 0);

        // The base title bar is hidden, and the layout's own tv_back view is wired to onBtnCancel
        // instead.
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

        m_img.setImageResource(R.drawable.qtqp_01);
        m_name.setText("监管部门登录");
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
        // Each field gets its own TextFilter, so typing in one field toggles only that field's
        // clear icon.
        m_phone.addTextChangedListener(new TextFilter(m_close1));
        m_password.addTextChangedListener(new TextFilter(m_close2));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_close1:// 清空帐号
                // Clearing the text fires onTextChanged with an empty sequence, which hides the
                // clear icon again.
                m_phone.setText("");
                m_phone.requestFocus();
                m_phone.findFocus();
                break;

            case R.id.m_close2:// 清空密码
                m_password.setText("");
                m_password.requestFocus();
                m_password.findFocus();
                break;

            case R.id.m_login:// 登录
                if (validate()) {
                    // The keyboard is hidden only once validation passes, so after a rejected
                    // attempt the user can keep typing.
                    MyApplication.hideSoftInput(v);
                    loadData();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1000 fills the fields, using the "username" and "pwd"
        // extras of the returned intent.
        if (resultCode == Activity.RESULT_OK) {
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
                result = new ResultParse<UserInfoEntity>().parse(json,
                        UserInfoEntity.class);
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
                if (mResult.isSuccess()) {
                    UserInfoEntity entity = mResult.getResult();
                    if (entity != null) {
                        // MainJianguanActivity later reads the username and userid keys written
                        // here, to show the name and to look up the user.
                        MyShared.SetBoolean(LoginJianguanActivity.this, "user.default.isLogin", true);
                        MyShared.SetString(LoginJianguanActivity.this, "user.default.username", entity.getUserName());
                        MyShared.SetString(LoginJianguanActivity.this, "user.default.userid", entity.getId());
                        MyShared.SetString(LoginJianguanActivity.this, "user.default.headUrl", entity.getHeadImg());
                        MyShared.SetString(LoginJianguanActivity.this, "user.default.CId", entity.getCid());
                        // The type is fixed at "4", matching the account type loadData sends with
                        // the request.
                        MyShared.SetString(LoginJianguanActivity.this, "user.default.Type","4");

                        // The preference defaults to true, so the push work starts unless the user
                        // has turned notifications off.
                        if (MyShared.GetBooleanDefault(LoginJianguanActivity.this, "user.default.notification", true)) {
                            MyApplication.startWorkBaidu();
                        }

                        Intent intent = new Intent(LoginJianguanActivity.this,
                                MainJianguanActivity.class);
                        // CLEAR_TOP reuses an existing MainJianguanActivity in the task. The
                        // entity goes in as the "item" extra, which that activity reads with
                        // getSerializableExtra.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("item", entity);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // A successful reply with a null user falls through silently; only a failed
                    // reply shows the server message.
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

    /**
     * 验证输入是否和格式
     *
     * @return
     */
    private boolean validate() {
        // Fields are checked in order, so only the first empty one is reported and the password is
        // never checked while the name is empty.
        if (StringUtils.isEmpty(m_phone)) {
            Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(m_password)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * 登录接口
     */
    private void loadData() {
        // Sends the field texts and the fixed type "4"; the reply comes back through dataParse and
        // dataSuccess tagged with FUNID1.
        HttpRequest.GetLoginHandler(this, true, FUNID1,
                LoginJianguanActivity.this, StringUtils.getEditText(m_phone), StringUtils.getEditText(m_password), "4");
    }

    /**
     * Shows or hides the one clear icon it was given, based on whether its field holds text.
     */
    class TextFilter implements TextWatcher {
        private ImageView imageView;

        public TextFilter(ImageView imageView) {
            super();
            this.imageView = imageView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start,
                                  int before, int count) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field's
            // width doesn't jump while typing.
            if (!TextUtils.isEmpty(charSequence)) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    public void onBtnCancel() {
        // MainActivity is started before the base cancel runs. The slide animation set afterwards
        // replaces the default transition.
        Intent intent = new Intent(LoginJianguanActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        super.onBtnCancel();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
