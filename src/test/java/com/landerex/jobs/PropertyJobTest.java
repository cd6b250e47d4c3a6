/*
 * Robolectric tests of the property manager's jobs, run from its home screen: logging in, paging
 * through devices and their records, reporting a fault, tracking and confirming repairs, rating
 * the engineer, and how statuses map to text and colour. Shared steps such as loginScreen,
 * eachTileOpens and giveBack come from RoleJobTest. Tests that need extra rows add or change them
 * in the store under its lock before opening a screen. Each test then checks the views and, where
 * the result is stored, reads the store back.
 */
package com.landerex.jobs;

import static com.landerex.jobs.Rows.loadMore;
import static com.landerex.jobs.Rows.row;
import static com.landerex.jobs.Rows.rows;
import static com.landerex.jobs.Rows.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.activity.all.BrandActivity;
import com.landerex.activity.all.MapDetailActivity;
import com.landerex.activity.all.SettingActivity;
import com.landerex.activity.enginer.order.MyTopActivity;
import com.landerex.activity.enginer.order.XunjianDetailActivity;
import com.landerex.activity.wuye.DeviceBaoxiuActivity;
import com.landerex.activity.wuye.MainWuyeActivity;
import com.landerex.activity.wuye.MyDeviceBaoxiuDetailActivity;
import com.landerex.activity.wuye.MyDeviceBaoxiuListActivity;
import com.landerex.activity.wuye.MyDeviceDetailActivity;
import com.landerex.activity.wuye.MyDeviceListActivity;
import com.landerex.activity.wuye.ScoreActivity;
import com.landerex.activity.wuye.ScoreDoneActivity;
import com.landerex.activity.wuye.login.LoginWuyeActivity;

import org.junit.Test;

import stub.server.Store;

/** Property-manager jobs J11–J16 (notes/jobs.md), from the home screen, against the backend stand-in. */
public class PropertyJobTest extends RoleJobTest {

    private MainWuyeActivity login() {
        // Enters through the start screen's m_item5 tile with the property manager's account.
        return logIn(R.id.m_item5, LoginWuyeActivity.class, "13800000005", "123456", MainWuyeActivity.class);
    }

    private MyDeviceListActivity devices(MainWuyeActivity home) {
        tap(home, R.id.m_item1);
        return next(home, MyDeviceListActivity.class);
    }

    /** 我的报修: the seeded repairs of 阳光小区 are t108 (0), t123 (15), t132 (20, rated), t133 (20, not rated). */
    private MyDeviceBaoxiuListActivity repairs(MainWuyeActivity home) {
        tap(home, R.id.m_item2);
        return next(home, MyDeviceBaoxiuListActivity.class);
    }

    private static int colourOf(View row, int id) {
        // Reads the colour a status text is actually drawn in, so it can be compared with a
        // resolved resource colour.
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    private static int colour(View any, int colour) {
        // Resolves a colour resource id to its colour value, since the view reports values, not
        // ids.
        return any.getResources().getColor(colour);
    }

    // J11
    @Test
    public void propertyManagerLogsInAndOpensItsScreens() {
        LoginWuyeActivity login = loginScreen(R.id.m_item5, LoginWuyeActivity.class);
        // The wrong password is refused first, and the same login screen is then reused for the
        // right one.
        refusedWithWrongPassword(login, "13800000005", "654321");
        logIn(login, "13800000005", "123456");
        MainWuyeActivity home = next(login, MainWuyeActivity.class);
        // A successful login finishes the login screen, so back does not return to it.
        assertTrue(login.isFinishing());
        assertEquals("王丽", text(home, R.id.m_name));

        int[] tiles = {R.id.m_item1, R.id.m_item2, R.id.m_item3, R.id.m_item4, R.id.m_right1};
        Class<?>[] screens = {MyDeviceListActivity.class, MyDeviceBaoxiuListActivity.class, BrandActivity.class,
                MyTopActivity.class, SettingActivity.class};
        // Tiles and screens are paired by index: each tile must open the screen at the same
        // position.
        eachTileOpens(home, tiles, screens);
    }

    // J12
    @Test
    public void propertyManagerBrowsesDevicesAndADevicesRecords() {
        synchronized (store()) {
            // Nine more elevators for customer k1 on top of its seven, 16 in all; the first page
            // holds 15, so the 16th appears only after loadMore.
            for (int i = 1; i <= 9; i++) {
                Store.Elevator e = new Store.Elevator();
                e.Id = "e9" + i;
                e.CustomerId = "k1";
                e.Name = "新楼" + i + "号梯";
                e.Code = "DT-090" + i;
                e.BrandId = "b2";
                e.Model = "YD-200";
                // Next maintenance ten days ahead.
                e.NextTime = Store.fmt(store().now().plusDays(10));
                store().Elevators.add(e);
            }
        }
        MyDeviceListActivity devices = devices(login());
        ListView list = rows(devices, 15);
        loadMore(list);
        rows(devices, 16);
        // The 16th row, at index 15, is the last added elevator.
        assertEquals("新楼9号梯", text(row(list, 15), R.id.m_addr));
        View first = row(list, 0);
        assertEquals("1号楼1号梯", text(first, R.id.m_addr));
        assertEquals("型号：HS-1000", text(first, R.id.m_tv1));
        assertEquals("编号：DT-0101", text(first, R.id.m_tv2));

        tapRow(list, 0);
        MyDeviceDetailActivity device = next(devices, MyDeviceDetailActivity.class);
        assertEquals("1号楼1号梯", text(device, R.id.m_addr));
        // The first device has two records; the second one is opened.
        ListView records = rows(device, 2);
        assertEquals("C项", text(row(records, 1), R.id.m_name));
        tapRow(records, 1);
        XunjianDetailActivity record = next(device, XunjianDetailActivity.class);
        assertEquals("紧固导靴", text(record, R.id.m_tv7));
    }

    // J13
    @Test
    public void propertyManagerReportsAFault() {
        MainWuyeActivity home = login();
        MyDeviceListActivity devices = devices(home);
        // Row 1 starts as normal, so the report's effect on it can be seen after returning.
        ListView list = rows(devices, 7);
        assertEquals("正常", text(row(list, 1), R.id.m_status));
        tapRow(list, 1);
        MyDeviceDetailActivity device = next(devices, MyDeviceDetailActivity.class);
        tap(device, R.id.m_baoxiu);
        DeviceBaoxiuActivity report = next(device, DeviceBaoxiuActivity.class);

        // Each submit reveals the next missing field in order: description, contact, then phone.
        tap(report, R.id.m_submit);
        assertEquals("请输入故障描述", toast());
        type(report, R.id.m_content, "轿厢内按钮不亮");
        tap(report, R.id.m_submit);
        assertEquals("请输入联系人", toast());
        type(report, R.id.m_name, "王丽");
        tap(report, R.id.m_submit);
        assertEquals("请输入联系电话", toast());
        type(report, R.id.m_phone, "13900000009");
        tap(report, R.id.m_submit);
        waitFor("the report sent", () -> report.isFinishing());
        assertEquals("提交成功", toast());
        synchronized (store()) {
            // The new report is the last task in the store.
            Store.Task t = store().Tasks.get(store().Tasks.size() - 1);
            assertEquals("e2", t.CEId);
            assertTrue(t.IsRepair);
            assertEquals("轿厢内按钮不亮", t.Mark);
            assertEquals("13900000009", t.ContactsPhone);
        }

        giveBack(report, device);
        tap(device, R.id.m_back);
        giveBack(device, devices);
        // Once the report and the device detail have closed, the list must show row 1 as under
        // repair; it may update after the return, so the test polls.
        waitFor("the device under repair", () -> "正在保修".equals(text(row(list, 1), R.id.m_status)));

        // The new report makes five repairs, and it lists first as just published.
        ListView reported = rows(repairs(home), 5);
        assertEquals("已发布", text(row(reported, 0), R.id.m_status));
        assertEquals("故障描述：轿厢内按钮不亮", text(row(reported, 0), R.id.m_tv5));
    }

    // J14
    @Test
    public void propertyManagerTracksRepairsAndLocatesTheEngineer() {
        MyDeviceBaoxiuListActivity repairs = repairs(login());
        ListView list = rows(repairs, 4);
        // Row 1 is t123, following the order given in the comment on repairs().
        View t123 = row(list, 1);
        assertEquals("2号楼2号梯", text(t123, R.id.m_addr));
        assertEquals("物业急修确认", text(t123, R.id.m_status));
        assertEquals("故障描述：轿厢照明不亮", text(t123, R.id.m_tv5));

        t123.findViewById(R.id.m_phone).performClick();
        // The phone button starts a dial intent with a tel: URI carrying the contact's number.
        assertEquals("tel:13900000001", shadowOf(repairs).getNextStartedActivity().getDataString());
        row(list, 3).findViewById(R.id.m_addr_map).performClick();
        // The engineer of row 3 has no position in the store, so the app only shows a toast.
        waitFor("the missing position", () -> "暂无该工程师的位置".equals(toast()));
        t123.findViewById(R.id.m_addr_map).performClick();
        waitFor("the map", () -> shadowOf(repairs).peekNextStartedActivity() != null);
        MapDetailActivity map = next(repairs, MapDetailActivity.class);
        assertEquals("阳光小区", text(map, R.id.m_title));
        // The engineer's coordinates are passed to the map as strings, with the navigation flag
        // set.
        assertEquals("30.2750", map.getIntent().getStringExtra("Latitude"));
        assertEquals("120.1560", map.getIntent().getStringExtra("Longitude"));
        assertTrue(map.getIntent().getBooleanExtra("isDaohang", false));
    }

    // J15
    @Test
    public void propertyManagerConfirmsAFinishedRepair() {
        MyDeviceBaoxiuListActivity repairs = repairs(login());
        tapRow(rows(repairs, 4), 1);
        MyDeviceBaoxiuDetailActivity detail = next(repairs, MyDeviceBaoxiuDetailActivity.class);
        assertEquals("物业急修确认", text(detail, R.id.m_status));
        assertEquals("故障原因：D项", text(detail, R.id.m_tv6));
        assertEquals("检修员：张伟\u3000操作证号：T-3301-0001", text(detail, R.id.m_tv8));
        assertEquals(2, ((GridView) detail.findViewById(R.id.m_gridview)).getAdapter().getCount());

        // Confirming asks first; only OK goes on to the server and then to the rating screen.
        tap(detail, R.id.m_submit);
        Dialog ask = dialog();
        assertEquals("确认您的设备维修好了?", text(ask, R.id.m_description));
        ask.findViewById(R.id.dialog_ok).performClick();
        waitFor("the rating screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        next(detail, ScoreActivity.class);
        synchronized (store()) {
            // After the confirmation the store shows t123 finished, its Fuwutd field set, and a
            // money record for its engineer u6001.
            assertEquals("20", store().task("t123").Status);
            assertEquals("-1", store().task("t123").Fuwutd);
            assertTrue(store().moneyOf("u6001").stream().anyMatch(m -> "t123".equals(m.TaskId)));
        }
    }

    // J15 rule: a finished repair whose reply lacks the rating field shows as done, with nothing to rate
    @Test
    public void finishedRepairWithoutRatingField() {
        synchronized (store()) {
            // A null rating field makes t133's reply omit it, and that finished repair must then
            // show as done with no submit button.
            store().task("t133").Fuwutd = null;
        }
        MyDeviceBaoxiuListActivity repairs = repairs(login());
        assertEquals("完成", text(row(rows(repairs, 4), 3), R.id.m_status));
        tapRow(rows(repairs, 4), 3);
        MyDeviceBaoxiuDetailActivity detail = next(repairs, MyDeviceBaoxiuDetailActivity.class);
        assertEquals("完成", text(detail, R.id.m_status));
        assertEquals(View.GONE, detail.findViewById(R.id.m_submit).getVisibility());
    }

    // J16
    @Test
    public void propertyManagerRatesTheEngineer() {
        MyDeviceBaoxiuListActivity repairs = repairs(login());
        ListView list = rows(repairs, 4);
        assertEquals("未评价", text(row(list, 3), R.id.m_status));
        tapRow(list, 3);
        MyDeviceBaoxiuDetailActivity detail = next(repairs, MyDeviceBaoxiuDetailActivity.class);
        assertEquals("去评价", text(detail, R.id.m_submit));
        tap(detail, R.id.m_submit);
        ScoreActivity score = next(detail, ScoreActivity.class);
        assertEquals("李强\u3000工程师为您服务", text(score, R.id.m_name));
        assertEquals("操作证号：T-3301-0002", text(score, R.id.m_no));

        int[] bars = {R.id.m_retingbar1, R.id.m_retingbar2, R.id.m_retingbar3};
        int[] labels = {R.id.m_tv1, R.id.m_tv2, R.id.m_tv3};
        // Each bar's label shows the whole part of its rating, so 4.0f reads as 4分.
        float[] stars = {4, 3, 5};
        for (int i = 0; i < 3; i++) {
            ((RatingBar) score.findViewById(bars[i])).setRating(stars[i]);
            assertEquals((int) stars[i] + "分", text(score, labels[i]));
        }
        tap(score, R.id.m_submit);
        waitFor("the thanks", () -> score.isFinishing());
        assertEquals("提交成功", toast());
        synchronized (store()) {
            Store.Task t = store().task("t133");
            // The three ratings are stored in bar order.
            assertEquals("4/3/5", t.Fuwutd + "/" + t.Shangmsd + "/" + t.Zhuangycd);
        }
        ScoreDoneActivity done = next(score, ScoreDoneActivity.class);
        assertEquals("李强", text(done, R.id.m_name));

        // Back from the done screen opens the repair list again rather than returning to the
        // rating screen, and row 3 then reads as done.
        done.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MyDeviceBaoxiuListActivity again = next(done, MyDeviceBaoxiuListActivity.class);
        assertEquals("完成", text(row(rows(again, 4), 3), R.id.m_status));
    }

    // Status text and colour of a device: 1 normal (green), 2 overdue (red), 3 under repair (green), also on its detail.
    @Test
    public void deviceStatusShowsAsTextAndColour() {
        MyDeviceListActivity devices = devices(login());
        ListView list = rows(devices, 7);
        // Rows 0, 3 and 6 carry statuses 1, 3 and 2, following the test's comment; both the status
        // and m_tv4 use the same colour.
        int[] rows = {0, 3, 6};
        String[] texts = {"正常", "正在保修", "过期未保养"};
        int[] colours = {R.color.ltv_green, R.color.ltv_green, R.color.ltv_red};
        for (int i = 0; i < rows.length; i++) {
            View row = row(list, rows[i]);
            assertEquals(texts[i], text(row, R.id.m_status));
            assertEquals(colour(row, colours[i]), colourOf(row, R.id.m_status));
            assertEquals(colour(row, colours[i]), colourOf(row, R.id.m_tv4));
        }
        tapRow(list, 6);
        MyDeviceDetailActivity device = next(devices, MyDeviceDetailActivity.class);
        // The device detail repeats the overdue row's red on m_tv4.
        assertEquals(colour(list, R.color.ltv_red), ((TextView) device.findViewById(R.id.m_tv4)).getCurrentTextColor());
    }

    // Status text and colour of a repair order, and which rows show the engineer's part and open the detail.
    @Test
    public void repairStatusShowsAsTextAndColour() {
        synchronized (store()) {
            // Two more repairs on e13, with status 5 and 10, created 30 and 31 days ago, so they
            // sort after the four existing ones and make six rows.
            String[][] more = {{"t191", "5"}, {"t192", "10"}};
            for (int i = 0; i < more.length; i++) {
                Store.Task t = new Store.Task();
                t.Id = more[i][0];
                t.CEId = "e13";
                t.IsRepair = true;
                t.Status = more[i][1];
                t.EngineerId = "u6001";
                t.CreateTime = t.MaintenanceTime = Store.fmt(store().now().minusDays(30 + i));
                store().Tasks.add(t);
            }
        }
        MyDeviceBaoxiuListActivity repairs = repairs(login());
        ListView list = rows(repairs, 6);
        String[] texts = {"已发布", "物业急修确认", "完成", "未评价", "已锁定", "签到"};
        int[] colours = {R.color.ltv_green, R.color.ltv_green, R.color.ltv_green, R.color.ltv_green, R.color.ltv_red,
                R.color.ltv_green};
        boolean[] opens = {false, true, true, true, false, false};
        for (int i = 0; i < texts.length; i++) {
            View row = row(list, i);
            assertEquals(texts[i], text(row, R.id.m_status));
            assertEquals(colour(row, colours[i]), colourOf(row, R.id.m_status));
            // Every row after the first, the just-published one, shows the engineer's part.
            assertEquals(i > 0, row.findViewById(R.id.m_layout).getVisibility() == View.VISIBLE);
            assertEquals(opens[i], row.findViewById(R.id.m_arrow).getVisibility() == View.VISIBLE);
            tapRow(list, i);
            // getNextStartedActivity consumes the started intent, so the next row's tap is checked
            // from a clean state.
            assertEquals(opens[i], shadowOf(repairs).getNextStartedActivity() != null);
        }
    }

    // Confirm before rating: a rated order offers nothing; the question can be declined; a refused confirmation shows why.
    @Test
    public void repairDetailConfirmsBeforeRating() {
        MyDeviceBaoxiuListActivity repairs = repairs(login());
        ListView list = rows(repairs, 4);
        // Row 2 is already rated, so its detail offers no submit.
        tapRow(list, 2);
        MyDeviceBaoxiuDetailActivity rated = next(repairs, MyDeviceBaoxiuDetailActivity.class);
        assertEquals("完成", text(rated, R.id.m_status));
        assertEquals(View.GONE, rated.findViewById(R.id.m_submit).getVisibility());

        tapRow(list, 1);
        MyDeviceBaoxiuDetailActivity detail = next(repairs, MyDeviceBaoxiuDetailActivity.class);
        tap(detail, R.id.m_submit);
        dialog().findViewById(R.id.dialog_cancel).performClick();
        settle();
        // Declining the question starts nothing, and t123 keeps status 15.
        assertNull(shadowOf(detail).getNextStartedActivity());
        synchronized (store()) {
            assertEquals("15", store().task("t123").Status);
            // With status 20 set in the store before the next try, the server refuses the
            // confirmation, and its message is shown instead of the rating screen.
            store().task("t123").Status = "20";
        }
        tap(detail, R.id.m_submit);
        dialog().findViewById(R.id.dialog_ok).performClick();
        waitFor("the refusal", () -> "该订单不能确认".equals(toast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
