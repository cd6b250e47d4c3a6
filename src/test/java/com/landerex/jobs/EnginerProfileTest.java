/*
 * Walks the engineer's profile area. Each test logs in through the engineer tile, opens the
 * profile page from the home avatar and drives one sub-screen. It then checks the screen text and
 * also the Store record the backend wrote. The helpers chain: profile yields a loaded MyActivity,
 * details opens MyInfoActivity from it, and each edit screen's result is handed back with giveBack
 * so the details screen shows the new value. As the tests use them, the phones ending 06, 16 and
 * 26 belong to users u6001, u6002 and u6003.
 */
package com.landerex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.JsonObject;
import com.landerex.JobTest;
import com.landerex.activity.MainActivity;
import com.landerex.activity.R;
import com.landerex.activity.changshang.MainChangshangActivity;
import com.landerex.activity.company.MainCompanyActivity;
import com.landerex.activity.enginer.MainEnginerActivity;
import com.landerex.activity.enginer.login.LoginEnginerActivity;
import com.landerex.activity.enginer.my.MyActivity;
import com.landerex.activity.enginer.my.MyFeedBackActivity;
import com.landerex.activity.enginer.my.MyHelpActivity;
import com.landerex.activity.enginer.my.MyInfoActivity;
import com.landerex.activity.enginer.my.MyMoneyActivity;
import com.landerex.activity.enginer.my.MyMoneyListActivity;
import com.landerex.activity.enginer.my.MySettingActivity;
import com.landerex.activity.enginer.my.MyUpdateAlipayActivity;
import com.landerex.activity.enginer.my.MyUpdateEmailActivity;
import com.landerex.activity.enginer.my.MyUpdatePwdActivity;
import com.landerex.activity.enginer.my.MyUpdateSexActivity;
import com.landerex.activity.enginer.other.WebviewActivity;
import com.landerex.activity.jianguan.MainJianguanActivity;
import com.landerex.activity.wuye.MainWuyeActivity;
import com.landerex.service.CountService;
import com.landerex.util.MyShared;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import stub.server.Store;

/** The engineer's profile page: details and their edits, income, help and about pages, settings. */
public class EnginerProfileTest extends JobTest {

    /** Home → engineer login → engineer home → avatar: the profile page, loaded. */
    private MyActivity profile(String phone, String pwd) {
        // Logs in with the given credentials and yields the engineer home the login started.
        Activity home = logIn(R.id.m_item4, LoginEnginerActivity.class, phone, pwd, MainEnginerActivity.class);
        tap(home, R.id.m_img);
        MyActivity my = next(home, MyActivity.class);
        // A filled name shows the profile reply has arrived; callers then assert on the other
        // fields it fills.
        waitFor("profile", () -> !text(my, R.id.m_name).isEmpty());
        return my;
    }

    private MyInfoActivity details(MyActivity my) {
        tap(my, R.id.m_info);
        MyInfoActivity info = next(my, MyInfoActivity.class);
        // The name cell m_tv3 is the readiness signal; the other detail cells come from the same
        // reply.
        waitFor("details", () -> !text(info, R.id.m_tv3).isEmpty());
        return info;
    }

    /**
     * Joins the page title and the URL last loaded into the WebView, so one assertion checks both.
     */
    private static String webTitleAndUrl(Activity page) {
        return ((WebviewActivity) page).m_title.getText() + " "
                + shadowOf((WebView) page.findViewById(R.id.m_webview)).getLastLoadedUrl();
    }

    /**
     * Looks up a Store user while holding the store lock.
     */
    private static Store.User user(String id) {
        synchronized (store()) {
            return store().user(id);
        }
    }

    // J33 profile page and profile details
    @Test
    public void profilePageAndDetails() {
        MyActivity my = profile("13800000016", "123456");
        JsonObject u;
        synchronized (store()) {
            // The expected income and order count come from the Store's own JSON for this user,
            // not from fixed numbers.
            u = store().userJson(store().user("u6002"));
        }
        assertEquals("李强", text(my, R.id.m_name));
        assertEquals("安达电梯维保有限公司", text(my, R.id.m_company));
        assertEquals("￥" + u.get("MonthlyIncome").getAsString() + "元", text(my, R.id.m_item1));
        assertEquals(u.get("CompleteOrderNum").getAsString() + "单", text(my, R.id.m_item2));

        MyInfoActivity info = details(my);
        // shown and ids are paired by index, eight each; for this user the last cell repeats the
        // e-mail value.
        String[] shown = {"先生", "李强", "330106198805051234", "T-3301-0002", "liqiang@example.com",
                "浙江省 杭州市 西湖区", "安达电梯维保有限公司", "liqiang@example.com"};
        int[] ids = {R.id.m_tv2, R.id.m_tv3, R.id.m_tv4, R.id.m_tv5, R.id.m_tv6, R.id.m_tv7, R.id.m_tv8, R.id.m_tv9};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(info, ids[i]));
        }
        // Hidden for this user; the u6001 details checked in bindAlipay show it.
        assertEquals(View.GONE, info.findViewById(R.id.iv_goAlipay).getVisibility());
    }

    /**
     * Tapping the avatar opens a popup; the application shadow's latest popup is that chooser. Its
     * m_tv0 picks the camera and m_tv1 the gallery.
     */
    private static PopupWindow picChooser(MyInfoActivity info) {
        tap(info, R.id.m_img);
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getLatestPopupWindow();
    }

    /**
     * First waits until HeadImg differs from was, then until the new URL is in the image cache.
     * Passing the previous value lets a second upload be told apart from the first.
     */
    private static void avatarShown(String was) {
        waitFor("upload", () -> !was.equals(store().user("u6001").HeadImg));
        String url = "http://203.0.113.10:8011/" + user("u6001").HeadImg;
        waitFor("avatar", () -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url)));
    }

    // J34 new avatar from the camera, then from the gallery: uploaded and shown
    @Test
    public void avatarFromCameraThenGallery() {
        MyInfoActivity info = details(profile("13800000006", "123456"));
        String seeded = user("u6001").HeadImg;
        // Runs before the camera option is tapped, so the camera step has what it needs.
        EngineerSteps.cameraReady();

        picChooser(info).getContentView().findViewById(R.id.m_tv0).performClick();
        EngineerSteps.cameraAnswers(info);
        avatarShown(seeded);
        String fromCamera = user("u6001").HeadImg;

        picChooser(info).getContentView().findViewById(R.id.m_tv1).performClick();
        EngineerSteps.galleryAnswers(info);
        avatarShown(fromCamera);
        synchronized (store()) {
            // Both uploads stay in the store's files, so the second upload does not remove the
            // first.
            assertTrue(store().files.containsKey(fromCamera));
            assertTrue(store().files.containsKey(store().user("u6001").HeadImg));
        }
    }

    // J35 sex changed and shown on return
    @Test
    public void changeSex() {
        MyInfoActivity info = details(profile("13800000006", "123456"));
        tap(info, R.id.m_r_layout2);
        Activity sex = next(info, MyUpdateSexActivity.class);
        // Confirming before choosing is refused with a toast; choosing rb_woman then lets the save
        // go through.
        tap(sex, R.id.btn_confirm);
        assertEquals("请先选择性别", toast());
        sex.findViewById(R.id.rb_woman).performClick();
        tap(sex, R.id.btn_confirm);
        waitFor("saved", sex::isFinishing);
        assertEquals("修改成功", toast());
        giveBack(sex, info);
        // After giveBack the details show the women's label, while the Store holds Sex "1".
        assertEquals("女士", text(info, R.id.m_tv2));
        assertEquals("1", user("u6001").Sex);
    }

    // J36 e-mail changed and shown on return
    @Test
    public void changeEmail() {
        MyInfoActivity info = details(profile("13800000006", "123456"));
        tap(info, R.id.m_r_layout6);
        Activity email = next(info, MyUpdateEmailActivity.class);
        // An empty submit is refused locally, and the screen stays open until a value is typed.
        tap(email, R.id.m_submit);
        assertEquals("输入新电子邮箱", toast());
        type(email, R.id.m_email, "zw.new@example.com");
        tap(email, R.id.m_submit);
        waitFor("saved", email::isFinishing);
        giveBack(email, info);
        assertEquals("zw.new@example.com", text(info, R.id.m_tv6));
        assertEquals("zw.new@example.com", user("u6001").Email);
    }

    // J37 Alipay account bound and shown on return
    @Test
    public void bindAlipay() {
        MyInfoActivity info = details(profile("13800000006", "123456"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_goAlipay).getVisibility());
        tap(info, R.id.m_r_layout9);
        Activity alipay = next(info, MyUpdateAlipayActivity.class);
        // As with e-mail, an empty account is refused before any request.
        tap(alipay, R.id.m_submit);
        assertEquals("输入新支付宝账号", toast());
        type(alipay, R.id.m_alipay, "zw-pay@example.com");
        tap(alipay, R.id.m_submit);
        waitFor("saved", alipay::isFinishing);
        giveBack(alipay, info);
        assertEquals("zw-pay@example.com", text(info, R.id.m_tv9));
        assertEquals("zw-pay@example.com", user("u6001").Alipay);
    }

    // J37 rule: the payment row waits for the details (here they never come: the server knows no such user)
    @Test
    public void paymentRowWaitsForDetails() {
        // u9999 is not in the Store, so the details request fails with an error toast and the
        // screen never gets user data. The payment row then starts nothing.
        MyShared.SetString(RuntimeEnvironment.getApplication(), "user.default.userid", "u9999");
        MyInfoActivity info = open(MyInfoActivity.class, new Intent());
        assertEquals("用户不存在", toast());
        tap(info, R.id.m_r_layout9);
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    private static String row(ListView lv, int i) {
        // Status and amount of list row i, joined by a space.
        View v = Rows.row(lv, i);
        return text(v, R.id.m_status) + " " + text(v, R.id.m_money);
    }

    // J38 income summary and the full income list, page by page
    @Test
    public void incomeSummaryAndPagedList() {
        synchronized (store()) {
            // Adds eight incomes of 21 to 28 to u6001's seeded entries. The newest, 28, heads the
            // list, and the full list reaches 13 rows.
            for (int i = 1; i <= 8; i++) {
                store().addMoney("u6001", "1", 20 + i, "订单收入", "测试小区 " + i + "号梯", "");
            }
        }
        MyActivity my = profile("13800000006", "123456");
        JsonObject u;
        synchronized (store()) {
            u = store().userJson(store().user("u6001"));
        }
        tap(my, R.id.m_item_layout1);
        Activity money = next(my, MyMoneyActivity.class);
        waitFor("summary", () -> !text(money, R.id.m_item2).isEmpty());
        assertEquals("￥" + u.get("MonthlyIncome").getAsString() + "元", text(money, R.id.m_money));
        assertEquals("￥" + u.get("GNP").getAsString() + "元", text(money, R.id.m_item1));
        assertEquals("￥" + u.get("InCome").getAsString() + "元", text(money, R.id.m_item2));
        // The summary list holds 10 entries, the same count as the first page of the full list.
        assertEquals(10, ((ListView) money.findViewById(R.id.m_listview)).getAdapter().getCount());

        tap(money, R.id.m_layout_all);
        Activity all = next(money, MyMoneyListActivity.class);
        // Rows.rows waits for 10 rows; after loadMore it waits for 13, and the last of these is a
        // seeded deduction of 17.5.
        ListView lv = Rows.rows(all, 10);
        assertEquals("测试小区 8号梯 +28.0", row(lv, 0));
        Rows.loadMore(lv);
        Rows.rows(all, 13);
        assertEquals("金色家园 B项 1单 -17.5", row(lv, 12));
    }

    // J41 help pages open the backend's pages
    @Test
    public void helpPages() {
        MyActivity my = profile("13800000006", "123456");
        tap(my, R.id.m_r_layout3);
        Activity help = next(my, MyHelpActivity.class);
        String[] pages = {"工程师合作流程 3", "常见问题 4", "免责声明 5"};
        int[] rows = {R.id.m_r_layout1, R.id.m_r_layout2, R.id.m_r_layout3};
        for (int i = 0; i < rows.length; i++) {
            tap(help, rows[i]);
            // Each entry holds a title and a page Id separated by a space; the split gives both
            // parts of the expected title and URL.
            String[] p = pages[i].split(" ");
            assertEquals(p[0] + " http://127.0.0.1:8011/WebPage/SystemSetting.aspx?Id=" + p[1],
                    webTitleAndUrl(next(help, WebviewActivity.class)));
        }
    }

    // J54 about page opens the backend's page
    @Test
    public void aboutPage() {
        MyActivity my = profile("13800000006", "123456");
        tap(my, R.id.m_r_layout4);
        assertEquals("关于我们 http://127.0.0.1:8011/WebPage/SystemSetting.aspx?Id=2",
                webTitleAndUrl(next(my, WebviewActivity.class)));
    }

    private MyUpdatePwdActivity passwordScreen(String phone) {
        MyActivity my = profile(phone, "123456");
        tap(my, R.id.m_r_layout5);
        return next(my, MyUpdatePwdActivity.class);
    }

    // J52 password changed, then login with the new password
    @Test
    public void changePasswordThenLogIn() {
        MyUpdatePwdActivity pwd = passwordScreen("13800000026");
        type(pwd, R.id.m_old, "123456");
        type(pwd, R.id.m_new, "liu-8899");
        // A confirmation that differs from the new password is refused first; retyping it fixes
        // only that check.
        type(pwd, R.id.m_done, "liu-8898");
        tap(pwd, R.id.m_submit);
        assertEquals("两次新密码不一致", toast());
        type(pwd, R.id.m_done, "liu-8899");
        tap(pwd, R.id.m_submit);
        waitFor("saved", pwd::isFinishing);
        assertEquals("修改成功", toast());
        // The Store now holds the new password, and the login that follows proves the server
        // accepts it.
        assertEquals("liu-8899", user("u6003").Pwd);

        assertEquals("刘芳", text(profile("13800000026", "liu-8899"), R.id.m_name));
    }

    // J52 rules: each check of the password screen, in order, then the server's old-password check
    @Test
    public void passwordChecks() {
        MyUpdatePwdActivity pwd = passwordScreen("13800000016");
        // Each step names the field to type (an empty name types nothing), the value, and the
        // toast expected on submit. The steps build on one another, so each check fires only once
        // the earlier ones pass. For example, after the fifth step new and confirm both hold
        // 654321 but old is still the five-character 12345, so the length rule fires. Setting old
        // to 654321 then hits the same-password rule.
        String[][] steps = {{"", "", "请输入原密码"}, {"m_old", "12345", "请输入新密码"},
                {"m_new", "654321", "请确认新密码"}, {"m_done", "654320", "两次新密码不一致"},
                {"m_done", "654321", "密码不能少于6位"}, {"m_old", "654321", "原密码与新密码不能相同"}};
        checksInOrder(pwd, R.id.m_submit, steps);
        // 000000 passes every local check, so the refusal must come from the server; the screen
        // stays open and the stored password is unchanged.
        type(pwd, R.id.m_old, "000000");
        tap(pwd, R.id.m_submit);
        waitFor("refused", () -> "原密码错误".equals(toast()));
        assertFalse(pwd.isFinishing());
        assertEquals("123456", user("u6002").Pwd);
    }

    // J53 feedback stored by the backend
    @Test
    public void sendFeedback() {
        MyActivity my = profile("13800000006", "123456");
        tap(my, R.id.m_r_layout2);
        Activity fb = next(my, MyFeedBackActivity.class);
        tap(fb, R.id.m_submit);
        assertEquals("请输入反馈内容", toast());
        type(fb, R.id.m_content, "抢单地图希望能按距离排序");
        tap(fb, R.id.m_submit);
        waitFor("sent", fb::isFinishing);
        assertEquals("提交成功，谢谢", toast());
        synchronized (store()) {
            // The newest entry is the last in the list; UserId, text and phone type are joined so
            // one assertion checks all three.
            Store.Feedback f = store().feedback.get(store().feedback.size() - 1);
            assertEquals("u6001 抢单地图希望能按距离排序 安卓", f.UserId + " " + f.BackInfo + " " + f.PhoneType);
        }
    }

    private MySettingActivity settings() {
        MyActivity my = profile("13800000006", "123456");
        tap(my, R.id.m_r_layout1);
        return next(my, MySettingActivity.class);
    }

    // J55 push toggles switch push off and on and keep the choice
    @Test
    public void pushToggles() {
        MySettingActivity set = settings();
        ToggleButton push1 = set.findViewById(R.id.m_togglebtn_push1);
        ToggleButton push2 = set.findViewById(R.id.m_togglebtn_push2);
        // Push starts enabled for this login.
        assertTrue(PushManager.isPushEnabled(set));
        push1.performClick();
        assertFalse(PushManager.isPushEnabled(set));
        // The default passed is the opposite of the expected value, so a missing key would fail
        // the assertion.
        assertFalse(MyShared.GetBooleanDefault(set, "user.default.notification", true));
        // The second toggle follows the first at once, which shows both reflect the one stored
        // setting.
        assertFalse(push2.isChecked()); // both toggles show the one push setting
        push1.performClick();
        assertTrue(PushManager.isPushEnabled(set));
        assertTrue(MyShared.GetBooleanDefault(set, "user.default.notification", false));
        push2.performClick();
        assertFalse(PushManager.isPushEnabled(set));
        assertFalse(MyShared.GetBooleanDefault(set, "user.default.notification", true));
        assertFalse(push1.isChecked());
    }

    private static void confirm(String message) {
        // Finds the latest dialog through its description view and checks its message. It then
        // taps OK and settles so that the work started by OK runs before the caller checks it.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.m_description).getRootView();
        assertEquals(message, text(dialog, R.id.m_description));
        assertTrue(dialog.findViewById(R.id.dialog_ok).performClick());
        settle();
    }

    // J56 clear cache removes cached files
    @Test
    public void clearCache() throws IOException {
        MySettingActivity set = settings();
        File cached = new File(set.getCacheDir(), "old-page.html");
        assertTrue(cached.createNewFile());
        // Dated a minute back, so the file already exists before the clear begins.
        assertTrue(cached.setLastModified(System.currentTimeMillis() - 60000));
        tap(set, R.id.m_r_layout3);
        confirm("根据文件大小，清理时间可能几秒到几十秒不等，请耐心等待");
        waitFor("cleared", () -> "清空缓存成功！".equals(toast()));
        assertFalse(cached.exists());
    }

    // J57 log out returns to the home screen and the stored login is gone
    @Test
    public void logOutReturnsHome() {
        MySettingActivity set = settings();
        tap(set, R.id.m_exit);
        confirm("确定退出吗?");
        // Logging out stops CountService, clears the login flag and empties the stored user id.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(CountService.class.getName(), stopped.getComponent().getClassName());
        assertFalse(MyShared.GetBoolean(set, "user.default.isLogin"));
        assertEquals("", MyShared.GetString(set, "user.default.userid"));
        // The home it restarts finishes at once and starts MainActivity, which stays open.
        Activity home = next(set, MainEnginerActivity.class);
        assertTrue(home.isFinishing());
        MainActivity start = next(home, MainActivity.class);
        assertFalse(start.isFinishing());
    }

    // J57 rule: log out goes to the home of the stored Type, marked "exit"
    @Test
    public void logOutBranchesByStoredType() {
        // Type values and their expected homes. 0, 1 and the empty string all fall back to
        // MainActivity.
        Object[][] homes = {{"2", MainCompanyActivity.class}, {"3", MainChangshangActivity.class},
                {"4", MainJianguanActivity.class}, {"5", MainWuyeActivity.class}, {"6", MainEnginerActivity.class},
                {"0", MainActivity.class}, {"1", MainActivity.class}, {"", MainActivity.class}};
        for (Object[] h : homes) {
            MyShared.SetString(RuntimeEnvironment.getApplication(), "user.default.Type", (String) h[0]);
            // The settings screen is opened directly without a login, so the stored Type is the
            // only input to the choice.
            MySettingActivity set = open(MySettingActivity.class, new Intent());
            tap(set, R.id.m_exit);
            confirm("确定退出吗?");
            Intent to = shadowOf(set).getNextStartedActivity();
            assertEquals(((Class<?>) h[1]).getName(), to.getComponent().getClassName());
            assertTrue(to.getBooleanExtra("exit", false));
            // CLEAR_TOP must be set, so an existing instance of the target home is brought back
            // with the activities above it removed.
            assertNotEquals(0, to.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }
}
