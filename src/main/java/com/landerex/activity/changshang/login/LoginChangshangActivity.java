/*
 * Shows the manufacturer login form and signs the user in as account type "3". A tap on the login
 * button goes through validate and then loadData. The async layer then hands the reply to
 * dataParse and dataSuccess under the same FUNID1. A successful reply stores the user in MyShared
 * and replaces this screen with MainChangshangActivity. While the user types, a TextFilter on each
 * field shows its clear icon only when that field holds text, and the back control returns to
 * MainActivity.
 */
package com.landerex.activity.changshang.login;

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
import com.landerex.activity.changshang.MainChangshangActivity;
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
 * 登陆登陆
 */
public class LoginChangshangActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    /**
     * Request id passed to HttpRequest in loadData and matched again in dataParse and dataSuccess,
     * so any further request here needs its own distinct id.
     */
    private final int FUNID1 = 100;// 登陆接口

    private ImageView m_img;
    private TextView m_name;
    private EditText m_phone;
    private EditText m_password;
    private ImageView m_close1;
    private ImageView m_close2;
    private ImageView m_login;

    private String from = "";
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the launcher sent no "from" extra, which replaces the
        // "" default.
        from = getIntent().getStringExtra("from");
        index = getIntent().getIntExtra("index", 0);

        // The inherited title bar is hidden; the layout's own tv_back control, wired in initView,
        // takes its place.
        layout_title.setVisibility(View.GONE);
        setTitle("登录");

        // initView must run before initData, because initData attaches listeners to the views that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        m_img = getViewById(R.id.m_img);
        m_name = getViewById(R.id.m_name);
        m_phone = getViewById(R.id.m_phone);
        m_password = getViewById(R.id.m_password);
        m_close1 = getViewById(R.id.m_close1);
        m_close2 = getViewById(R.id.m_close2);
        m_login = getViewById(R.id.m_login);

        m_img.setImageResource(R.drawable.qtqp_03);
        m_name.setText("生产厂商登录");
        // The in-layout back control reuses onBtnCancel, so it behaves exactly like the activity's
        // cancel path.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnCancel();
            }
        });
    }

    private void initData() {
        // Both clear icons and the login button share this activity's onClick, which tells them
        // apart by view id.
        m_close1.setOnClickListener(this);
        m_close2.setOnClickListener(this);
        m_login.setOnClickListener(this);

        // 设置用户名编辑框的监听
        m_phone.addTextChangedListener(new TextFilter(m_close1));
        // 设置密码编辑框的监听
        m_password.addTextChangedListener(new TextFilter(m_close2));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_close1:
                // Setting empty text fires the field's TextFilter, which hides m_close1 again;
                // focus then returns to the field so the user can retype.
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
                // validate already shows its own toast when it returns false, so nothing else is
                // done on failure here.
                if (validate()) {
                    // 隐藏键盘
                    MyApplication.hideSoftInput(v);
                    // This only starts the request; its reply comes back through dataParse and
                    // dataSuccess under FUNID1.
                    loadData();
                }
                break;
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with request code 1000 refills the fields, and data is read
        // without a null check.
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

    /**
     * EditText的监听器
     */
    class TextFilter implements TextWatcher {

        /**
         * The clear icon that this watcher shows or hides for its field.
         */
        private ImageView imageView;

        public TextFilter(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            // Visibility follows whether the whole field is empty. For example, typing "a" shows
            // the icon and deleting back to "" hides it. INVISIBLE keeps the icon's space, so the
            // field does not shift.
            if (!TextUtils.isEmpty(text)) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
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

    /**
     * Turns the raw json into a ResultParse wrapping a UserInfoEntity; an unknown funId yields
     * null.
     */
    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                result = new ResultParse().parse(json, UserInfoEntity.class);
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                ResultParse mResult = (ResultParse) result;
                // A success whose entity is null does nothing at all: no toast and no navigation,
                // so the user stays on the form.
                if (mResult.isSuccess()) {
                    final UserInfoEntity entity = (UserInfoEntity) mResult.getResult();
                    if (entity != null) {
                        // Persists the session under these keys; the Type value "3" matches the
                        // type sent in loadData.
                        MyShared.SetBoolean(this, "user.default.isLogin", true);
                        MyShared.SetString(this, "user.default.username", entity.getUserName());
                        MyShared.SetString(this, "user.default.userid", entity.getId());
                        MyShared.SetString(this, "user.default.headUrl", entity.getHeadImg());
                        MyShared.SetString(this, "user.default.CId", entity.getCid());
                        MyShared.SetString(this, "user.default.Type", "3");
                        // The notification preference defaults to true when it was never saved, so
                        // startWorkBaidu runs unless it was explicitly set to false.
                        if (MyShared.GetBooleanDefault(this, "user.default.notification", true)) {
                            MyApplication.startWorkBaidu();
                        }
                        Intent intent = new Intent(this, MainChangshangActivity.class);
                        // CLEAR_TOP together with the finish call below removes this login screen,
                        // so Back from the main screen does not return to it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("item", entity);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // On failure, the server's message is shown and the form stays filled for
                    // another try.
                    MyToast.showLongToast(LoginChangshangActivity.this, mResult.getMsg());
                }
                break;
        }
    }

    /**
     * A network failure leaves the form as it is and shows no message.
     */
    @Override
    public void dataError(int funId) {
    }

    /**
     * 判断数据的有效性
     */
    private boolean validate() {
        // The username is checked first, so when both fields are empty only the username message
        // appears.
        if (StringUtils.isEmpty(m_phone)) {
            Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(m_password)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
        } else {
            return true;
        }

        return false;
    }

    private void loadData() {
        // The trailing "3" is the account type, the same value stored as user.default.Type on
        // success.
        HttpRequest.GetLoginHandler(this, true, FUNID1, this, StringUtils.getEditText(m_phone),
                StringUtils.getEditText(m_password), "3");
    }

    @Override
    public void onBtnCancel() {
        // Goes explicitly to MainActivity with CLEAR_TOP before running the base cancel. The
        // transition is overridden afterwards so this exit slides with left_in and right_out.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBtnCancel();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
