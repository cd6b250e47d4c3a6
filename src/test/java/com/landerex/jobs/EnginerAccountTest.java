/*
 * Drives the engineer's account screens through the app's own UI, starting each test from the
 * start screen's engineer tile: fields are typed, buttons tapped, server replies awaited with
 * waitFor, then toasts, screen text, saved preferences and the server's store are checked. Private
 * helpers chain the shared paths: loginScreen and login reach the login screen or the engineer
 * home, registerWithCode and profileScreen walk the register screen on to the profile screen, and
 * choose taps a named row of a picker list. code() locks the store itself, while user() leaves
 * locking to its callers.
 */
package com.landerex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.landerex.JobTest;
import com.landerex.activity.MainActivity;
import com.landerex.activity.R;
import com.landerex.activity.enginer.MainEnginerActivity;
import com.landerex.activity.enginer.login.City1Activity;
import com.landerex.activity.enginer.login.City2Activity;
import com.landerex.activity.enginer.login.City3Activity;
import com.landerex.activity.enginer.login.CompanyActivity;
import com.landerex.activity.enginer.login.ForgetPwdActivity;
import com.landerex.activity.enginer.login.LoginEnginerActivity;
import com.landerex.activity.enginer.login.RegisterActivity;
import com.landerex.activity.enginer.login.RegisterInfoActivity;
import com.landerex.activity.enginer.other.WebviewActivity;
import com.landerex.util.MyShared;

import org.junit.Test;

import stub.server.Store;

/** Engineer account jobs: log in, register, complete the profile, reset a forgotten password. */
public class EnginerAccountTest extends JobTest {

    /** Home → engineer tile → login screen. */
    private Activity loginScreen() {
        return loginScreen(R.id.m_item4, LoginEnginerActivity.class);
    }

    /** Home → engineer tile → login → the engineer home. */
    private Activity login(String phone, String pwd) {
        return logIn(R.id.m_item4, LoginEnginerActivity.class, phone, pwd, MainEnginerActivity.class);
    }

    /** Login → register: sends the code for the phone (the reply fills it in). */
    private RegisterActivity registerWithCode(String phone) {
        // The register screen is reached from the login screen; the wait ends only once the code
        // field is non-empty, because the code arrives with the server's reply rather than on the
        // tap.
        Activity login = loginScreen();
        tap(login, R.id.m_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.m_phone, phone);
        tap(reg, R.id.m_send_validatecode);
        waitFor("code", () -> !text(reg, R.id.m_validatecode).isEmpty());
        return reg;
    }

    /**
     * The key joins phone and type with a bar, e.g. "13900000101|0"; registration reads type "0"
     * and the password reset reads type "1". A phone with no code sent throws a
     * NullPointerException on `.code`.
     */
    private static String code(String phone, String type) {
        synchronized (store()) {
            return store().codes.get(phone + "|" + type).code;
        }
    }

    private static Store.User user(String phone) {
        // Comparing with phone.equals skips users whose Phone is null instead of failing on them.
        return Store.find(store().Users, u -> phone.equals(u.Phone));
    }

    // J17 engineer logs in; phone and password are prefilled next time
    @Test
    public void engineerLogsInAndIsRememberedNextTime() {
        Activity login = loginScreen();
        // The empty-username check comes before any password check, so it is tested on an
        // untouched screen.
        tap(login, R.id.m_login);
        assertEquals("用户名不能为空！", toast());
        refusedWithoutPassword(login, "13800000006");
        refusedWithWrongPassword(login, "13800000006", "123457");

        Activity home = login("13800000006", "123456");
        assertEquals("张伟", text(home, R.id.m_name));
        // A successful login stores the user id, the type "6" and the logged-in flag in shared
        // preferences.
        assertEquals("u6001", MyShared.GetString(home, "user.default.userid"));
        assertEquals("6", MyShared.GetString(home, "user.default.Type"));
        assertTrue(MyShared.GetBoolean(home, "user.default.isLogin"));

        // A fresh login screen is prefilled because remember-password starts selected, as the next
        // test asserts.
        Activity again = loginScreen();
        assertEquals("13800000006", text(again, R.id.m_phone));
        assertEquals("123456", text(again, R.id.m_password));
    }

    // J17 rule: with remember-password off, nothing is stored or prefilled
    @Test
    public void rememberPasswordOffForgetsThePassword() {
        Activity login = loginScreen();
        assertTrue(login.findViewById(R.id.m_remember_pwd).isSelected());
        tap(login, R.id.m_remember_pwd);
        assertFalse(login.findViewById(R.id.m_remember_pwd).isSelected());
        // This overload logs in from the screen already open, so the deselected remember-password
        // box is the one that applies.
        logIn(login, "13800000026", "123456");
        // With remember-password off, the stored password is the empty string.
        assertEquals("", MyShared.GetString(login, "user.default.pwd"));

        Activity again = loginScreen();
        assertFalse(again.findViewById(R.id.m_remember_pwd).isSelected());
        assertEquals("", text(again, R.id.m_phone));
        assertEquals("", text(again, R.id.m_password));

        // J20: nor is a reset password
        tap(again, R.id.m_find_pwd);
        ForgetPwdActivity forget = next(again, ForgetPwdActivity.class);
        type(forget, R.id.m_phone, "13800000026");
        tap(forget, R.id.m_send_validatecode);
        waitFor("code", () -> !text(forget, R.id.m_validatecode).isEmpty());
        type(forget, R.id.m_pwd1, "newpass3");
        type(forget, R.id.m_pwd2, "newpass3");
        tap(forget, R.id.m_right1);
        // The reset finishes only after the server replies, so the check waits for the screen to
        // close before reading preferences.
        waitFor("password reset", forget::isFinishing);
        assertEquals("", MyShared.GetString(forget, "user.default.pwd"));
    }

    /** Register screen: passwords typed, agreement ticked → the profile screen. */
    private RegisterInfoActivity profileScreen(RegisterActivity reg, String pwd) {
        type(reg, R.id.m_pwd1, pwd);
        type(reg, R.id.m_pwd2, pwd);
        tap(reg, R.id.m_ischeck);
        tap(reg, R.id.m_register);
        // The profile screen starts only after the register request returns, so the wait watches
        // for a started activity.
        waitFor("profile screen", () -> shadowOf(reg).peekNextStartedActivity() != null);
        return next(reg, RegisterInfoActivity.class);
    }

    // J18 engineer registers: code sent and filled in, agreement page, on to the profile
    @Test
    public void engineerRegistersWithSmsCode() {
        RegisterActivity reg = registerWithCode("13900000101");
        assertEquals(code("13900000101", "0"), text(reg, R.id.m_validatecode));
        // The send button switches to a 60-second countdown as soon as the code is sent.
        assertEquals("(60)重新发送", text(reg, R.id.m_send_validatecode));
        assertEquals("验证码已发送到您的手机请注意查收！", toast());

        tap(reg, R.id.m_rule);
        WebviewActivity rule = next(reg, WebviewActivity.class);
        assertEquals("注册协议", rule.m_title.getText().toString());
        assertEquals("http://127.0.0.1:8011/WebPage/SystemSetting.aspx?Id=1",
                shadowOf((WebView) rule.findViewById(R.id.m_webview)).getLastLoadedUrl());

        RegisterInfoActivity info = profileScreen(reg, "abc12345");
        assertEquals("13900000101", info.getIntent().getStringExtra("phone"));
        assertEquals("abc12345", info.getIntent().getStringExtra("pwd"));
    }

    // J18 rules: each check of the register screen, in order, then the server's code check
    @Test
    public void registerChecksEachField() {
        Activity login = loginScreen();
        tap(login, R.id.m_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        tap(reg, R.id.m_send_validatecode);
        assertEquals("请输入手机号", toast());
        // Each row holds a field id name, the value typed into it and the toast expected on
        // tapping register; the rows build on each other. For example "12345" is five characters,
        // one short of six, and "123465" does not match "123456" in m_pwd1.
        String[][] steps = {
                {"", "", "请输入手机号"}, {"m_phone", "13900000102", "请输入验证码"},
                {"m_validatecode", "111111", "请输入密码"}, {"m_pwd1", "12345", "密码不能少于6位"},
                {"m_pwd1", "123456", "请再次输入密码"}, {"m_pwd2", "12345", "再次输入密码不能少于6位"},
                {"m_pwd2", "123465", "两次密码不一致"}, {"m_pwd2", "123456", "请勾选同意服务协议"}};
        checksInOrder(reg, R.id.m_register, steps);
        tap(reg, R.id.m_ischeck);
        tap(reg, R.id.m_register);
        // Every local check now passes, so "111111" goes to the server and is refused; no screen
        // is started.
        waitFor("code refused", () -> "验证码错误".equals(toast()));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    /**
     * The first row whose m_name text matches is tapped. A missing name throws AssertionError, so
     * the test stops instead of tapping some other row.
     */
    private static void choose(Activity list, String name) {
        ListView lv = Rows.list(list);
        for (int i = 0; i < Rows.count(lv); i++) {
            if (name.equals(Rows.text(lv, i, R.id.m_name))) {
                Rows.tapRow(lv, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    // J19 engineer completes the profile with the region and company pickers, then logs in
    @Test
    public void engineerCompletesProfileAndLogsIn() {
        RegisterActivity reg = registerWithCode("13900000103");
        RegisterInfoActivity info = profileScreen(reg, "pass6789");

        // Picking a company before a region is refused with a toast and opens nothing.
        tap(info, R.id.m_r_layout8);
        assertEquals("请选择地区", toast());
        tap(info, R.id.m_r_layout7);
        Activity provinces = next(info, City1Activity.class);
        choose(provinces, "浙江省");
        Activity cities = next(provinces, City2Activity.class);
        // The province list is recreated while the city list is open, so its result handling must
        // work on a new instance.
        provinces = recreate(provinces); // the phone turned while the next list was open
        choose(cities, "杭州市");
        Activity districts = next(cities, City3Activity.class);
        cities = recreate(cities);
        choose(districts, "滨江区");
        // Results are handed back innermost first, district to city to province to profile, so
        // each list passes the accumulated choice up to its parent.
        giveBack(districts, cities);
        giveBack(cities, provinces);
        giveBack(provinces, info);
        assertEquals("浙江省 杭州市 滨江区", text(info, R.id.m_tv7));

        tap(info, R.id.m_r_layout8);
        Activity companies = next(info, CompanyActivity.class);
        choose(companies, "顺通电梯工程有限公司");
        giveBack(companies, info);
        assertEquals("顺通电梯工程有限公司", text(info, R.id.m_tv8));

        type(info, R.id.m_tv3, "赵敏");
        type(info, R.id.m_tv4, "330108199505051234");
        type(info, R.id.m_tv5, "T-3301-0104");
        tap(info, R.id.m_register);
        // The email is checked after name, ID number and operator number are filled, so it is the
        // first missing field here.
        assertEquals("请输入电子邮箱", toast());
        type(info, R.id.m_tv6, "zhaomin@example.com");
        info.findViewById(R.id.m_togglebtn_push1).performClick();
        tap(info, R.id.m_register);
        // Registration is complete once the store holds the user; settle then lets the toast and
        // the next screen post before they are checked.
        waitFor("registered", () -> user("13900000103") != null);
        settle();
        assertEquals("注册成功，等待审核！", toast());
        synchronized (store()) {
            Store.User u = user("13900000103");
            // The chosen company is stored as its id "c2", and the three region names are joined
            // by spaces into Detail.
            assertEquals("c2", u.Cid);
            assertEquals("赵敏", u.UserName);
            assertEquals("1", u.Sex);
            assertEquals("浙江省 杭州市 滨江区", u.Detail);
            assertEquals("T-3301-0104", u.OperateNum);
        }
        // After registering, the app sends the engineer back to the login screen.
        Intent back = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginEnginerActivity.class.getName(), back.getComponent().getClassName());

        Activity home = login("13900000103", "pass6789");
        assertEquals("赵敏", text(home, R.id.m_name));
    }

    // J20 engineer resets a forgotten password and logs in with the new one
    @Test
    public void engineerResetsForgottenPassword() {
        Activity login = loginScreen();
        tap(login, R.id.m_find_pwd);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.m_phone, "13900000199");
        tap(forget, R.id.m_send_validatecode);
        // An unregistered phone is refused by the server before any code is sent.
        waitFor("unknown phone", () -> "该手机号未注册".equals(toast()));
        type(forget, R.id.m_phone, "13800000016");
        tap(forget, R.id.m_send_validatecode);
        waitFor("code", () -> !text(forget, R.id.m_validatecode).isEmpty());
        // The reset code uses type "1", distinct from the registration code for the same phone.
        assertEquals(code("13800000016", "1"), text(forget, R.id.m_validatecode));
        type(forget, R.id.m_pwd1, "newpass1");
        type(forget, R.id.m_pwd2, "newpass2");
        tap(forget, R.id.m_right1);
        // The mismatch is caught on the phone before any request, so the toast is read without
        // waiting.
        assertEquals("两次密码不一致", toast());
        type(forget, R.id.m_pwd2, "newpass1");
        tap(forget, R.id.m_right1);
        waitFor("password reset", forget::isFinishing);
        synchronized (store()) {
            assertEquals("newpass1", user("13800000016").Pwd);
        }
        // A finished reset returns to the start screen; the login screen reached from it is
        // prefilled with the new password.
        MainActivity start = next(forget, MainActivity.class);
        tap(start, R.id.m_item4);
        Activity again = next(start, LoginEnginerActivity.class);
        assertEquals("newpass1", text(again, R.id.m_password));
        tap(again, R.id.m_login);
        waitFor("login", again::isFinishing);
        assertEquals("李强", text(next(again, MainEnginerActivity.class), R.id.m_name));
    }
}
