/*
 * Robolectric tests that drive the engineer's screens from a logged-in main screen: parts requests
 * and their three status tabs, inspection records in six tabs, one elevator's history, the map and
 * navigation, and full-screen photos. The helpers done and fitting put rows into the shared store
 * before a screen is opened, so that screen fetches them. The navigation helpers chain a tap with
 * next to reach each activity in turn. Each test checks the views, and where the outcome is
 * stored, reads the store back under its lock.
 */
package com.landerex.jobs;

import static com.landerex.jobs.EngineerSteps.cameraReady;
import static com.landerex.jobs.EngineerSteps.pickPhoto;
import static com.landerex.jobs.EngineerSteps.tapAddPhoto;
import static com.landerex.jobs.EngineerSteps.takePhoto;
import static com.landerex.jobs.Rows.count;
import static com.landerex.jobs.Rows.indexOf;
import static com.landerex.jobs.Rows.listOf;
import static com.landerex.jobs.Rows.row;
import static com.landerex.jobs.Rows.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.Marker;
import com.landerex.JobTest;
import com.landerex.activity.R;
import com.landerex.activity.all.MapDetailActivity;
import com.landerex.activity.enginer.MainEnginerActivity;
import com.landerex.activity.enginer.login.LoginEnginerActivity;
import com.landerex.activity.enginer.order.FittingListActivity;
import com.landerex.activity.enginer.order.FittingUploadActivity;
import com.landerex.activity.enginer.order.MyTaskActivity;
import com.landerex.activity.enginer.order.RepairListActivity;
import com.landerex.activity.enginer.order.XunjianDetailActivity;
import com.landerex.activity.enginer.order.XunjianRecordActivity;
import com.landerex.activity.enginer.other.PhotoDetaiActivity;
import com.landerex.dialog.DialogSelectListBrand;
import com.landerex.http.MyApplication;
import com.landerex.service.CountService;
import com.landerex.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.server.Store;

/** Parts requests and their records, inspection and elevator records, the map, and photos full screen (J30–J32, J49–J51). */
public class PartsAndRecordsTest extends JobTest {

    @Before
    public void phone() {
        // Runs before every test, so the camera is readied before any activity starts.
        cameraReady();
    }

    private MainEnginerActivity login() {
        // Enters through the start screen's m_item4 tile with the engineer account, expecting the
        // engineer's main screen; requests made after this login are stored with EngineerId u6001.
        return logIn(R.id.m_item4, LoginEnginerActivity.class, "13800000006", "123456", MainEnginerActivity.class);
    }

    /** The list of the tab whose fragment was made with that argument. */
    private static ListView tab(FragmentActivity a, String key, String value) {
        // Only fragments whose arguments carry the given value under the given key match, and the
        // first match wins; a missing key gives getString null, and since value.equals(null) is
        // false, that fragment is skipped.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (value.equals(f.getArguments().getString(key))) {
                return listOf(f.getView());
            }
        }
        // The test fails here, naming the tab it looked for, rather than continuing with a null
        // list.
        throw new AssertionError("no tab " + key + "=" + value);
    }

    private static String ymd(String serverTime) {
        // Expected dates are derived from the store's own timestamps through the app's formatter,
        // so they match whatever day the test runs.
        return StringUtils.convertDateYMD(serverTime);
    }

    /** A finished order of the elevator, as the server keeps it. */
    private static Store.Task done(String id, String elevator, String type, String engineer, int daysAgo, String note) {
        Store.Task t = new Store.Task();
        t.Id = id;
        t.CEId = elevator;
        t.OrderType = type;
        t.Status = "20";
        t.EngineerId = engineer;
        // All three timestamps get the same instant, daysAgo days before the store's clock; for
        // example, daysAgo 1 places the order yesterday, whichever field a screen sorts or shows
        // by.
        t.CompleteTime = t.MaintenanceTime = t.CreateTime = Store.fmt(store().now().minusDays(daysAgo));
        t.CauseReason = note;
        // The row is added under the store's lock, as every other store access in these tests is.
        synchronized (store()) {
            store().Tasks.add(t);
        }
        return t;
    }

    private static Store.Fitting fitting(String id, String name, String status, String img) {
        // Only id, name, status and image list vary; the other fields are fixed, and J31 expects
        // the engineer u6001 and these texts on the row.
        Store.Fitting f = new Store.Fitting();
        f.Id = id;
        f.EngineerId = "u6001";
        f.CId = "c1";
        f.BrandName = "华通";
        f.Name = name;
        f.Model = "HT-8";
        f.Spec = "标准";
        f.Num = "2";
        f.Mark = "门锁触点烧蚀";
        f.Status = status;
        // img is a comma-separated list of paths; J51 passes two paths and expects a two-cell
        // grid, while an empty string gives a request with no photos.
        f.Img = img;
        // Stamped with the store's current time, so a request added here is newer than the ones
        // already in the store and lists first.
        f.CreateTime = store().nowText();
        synchronized (store()) {
            store().Fittings.add(f);
        }
        return f;
    }

    private static DialogSelectListBrand brandDialog() {
        // Returns the first brand dialog among those Robolectric has recorded as shown, and fails
        // the test if none was opened.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DialogSelectListBrand) {
                return (DialogSelectListBrand) d;
            }
        }
        throw new AssertionError("no brand list");
    }

    private FittingUploadActivity partsRequest(MainEnginerActivity main) {
        // The main screen's m_item4 tile opens the parts request form.
        tap(main, R.id.m_item4);
        return next(main, FittingUploadActivity.class);
    }

    /** Parts request → its records. */
    private FittingListActivity partsRecords(MainEnginerActivity main) {
        FittingUploadActivity up = partsRequest(main);
        // The form's m_right1 button opens the request records.
        tap(up, R.id.m_right1);
        return next(up, FittingListActivity.class);
    }

    private MyTaskActivity myTasks(MainEnginerActivity main) {
        tap(main, R.id.m_item2);
        return next(main, MyTaskActivity.class);
    }

    // J30: parts request: brand from the dialog, the fields, a photo from the camera and one from the gallery.
    @Test
    public void partsRequestWithBrandAndPhotos() {
        FittingUploadActivity up = partsRequest(login());
        // Only the part name is filled in, so the missing brand is the check that stops this
        // submit.
        type(up, R.id.m_tv2, "层门滑块");
        tap(up, R.id.m_submit);
        assertEquals("请选择品牌", toast());

        tap(up, R.id.m_r_layout1);
        Dialog brands = brandDialog();
        ListView list = brands.findViewById(R.id.m_listview);
        // The brand list loads from the server asynchronously, so the test waits for all four
        // brands before tapping one.
        waitFor("brands", () -> list.getCount() == 4);
        tapRow(list, "永达");
        assertEquals("永达", text(up, R.id.m_tv1));
        // Choosing a brand both fills the form's brand field and closes the dialog.
        assertFalse(brands.isShowing());
        type(up, R.id.m_tv3, "YD-200");
        type(up, R.id.m_tv4, "800mm");
        type(up, R.id.m_tv5, "4");
        type(up, R.id.m_tv7, "滑块磨损，层门晃动");
        // One photo from the camera and one from the gallery, so two stored files are expected
        // under Upload/Fitting/.
        takePhoto(up);
        pickPhoto(up);
        tap(up, R.id.m_submit);

        // The upload completes off the main thread, so the test polls the store until the request
        // appears.
        waitFor("request", () -> Store.find(store().Fittings, f -> f.Name.equals("层门滑块")) != null);
        synchronized (store()) {
            Store.Fitting f = Store.find(store().Fittings, x -> x.Name.equals("层门滑块"));
            // Status 1 is the value the records screen files under its first tab, the one these
            // tests treat as not yet handled.
            assertEquals("u6001|c1|永达|YD-200|800mm|4|滑块磨损，层门晃动|1", String.join("|", f.EngineerId, f.CId,
                    f.BrandName, f.Model, f.Spec, f.Num, f.Mark, f.Status));
            storedPhotos(f.Img, "Upload/Fitting/", 2);
        }
        // Lets the server's reply reach the screen before the toast and finish are checked.
        settle();
        assertEquals("提交成功", toast());
        assertTrue(up.isFinishing());
    }

    // J31: the requests in three tabs: not handled (newest first), refused with the reason, granted.
    @Test
    public void partsRecordsInThreeTabs() {
        // Added with the current time and no photos, so it must head the not-handled tab.
        fitting("f901", "轿门锁", "1", "");
        FittingListActivity records = partsRecords(login());

        ListView open = tab(records, "Status", "1");
        assertEquals(0, indexOf(open, "轿门锁", "状态：未受理", "品牌：华通", "型号：HT-8", "数量：2", "申请人：张伟",
                "问题描述：门锁触点烧蚀"));
        // The last row is expected to be the oldest request in that tab.
        assertEquals(count(open) - 1, indexOf(open, "门机皮带", "品牌：恒升")); // the oldest
        // scrolled: the row without photos takes the recycled view of the row with photos, and shows none of them
        View reused = open.getAdapter().getView(open.getHeaderViewsCount(), row(open, count(open) - 1), open);
        // A null grid adapter shows the reused view was cleared rather than keeping the other
        // row's photos.
        assertNull(((AdapterView<?>) reused.findViewById(R.id.m_gridview)).getAdapter());
        // m_layout2 selects the refused tab, whose fragment is built with Status 3; m_layout3
        // selects the granted tab, built with Status 2.
        tap(records, R.id.m_layout2);
        ListView refused = tab(records, "Status", "3");
        assertEquals(1, count(refused));
        row(refused, "按钮面板", "原因：型号不符，请重新提交");
        tap(records, R.id.m_layout3);
        row(tab(records, "Status", "2"), "限位开关", "申请成功");
    }

    // J32: inspection records: repairs, then maintenance of each item; a record's detail.
    @Test
    public void inspectionRecordsInSixTabsAndDetail() {
        // A finished order for elevator e11, done yesterday by this engineer, is added before
        // login so that the records screen includes it.
        done("t902", "e11", "D", "u6001", 1, "更换门机皮带并调整门刀");
        MainEnginerActivity main = login();
        tap(main, R.id.m_item5);
        XunjianRecordActivity records = next(main, XunjianRecordActivity.class);

        ListView repairs = tab(records, "type", "0");
        assertEquals(2, count(repairs));
        String yesterday;
        synchronized (store()) {
            // The date of t123's maintenance is used both to pick its row and to check the
            // detail's time line.
            yesterday = ymd(store().task("t123").MaintenanceTime);
        }
        // The five tabs after the first should move the pager to pages 1 to 5 in order, and each
        // page's fragment is built with type i + 1.
        int[] tabs = {R.id.m_layout2, R.id.m_layout3, R.id.m_layout4, R.id.m_layout5, R.id.m_layout6};
        String[] shows = {"1号楼1号梯", "1号楼2号梯", null, "3号楼1号梯", null};
        for (int i = 0; i < tabs.length; i++) {
            tap(records, tabs[i]);
            assertEquals(i + 1, ((ViewPager) records.findViewById(R.id.id_viewpager)).getCurrentItem());
            // A null entry means only the page change is checked for that tab, not its list.
            if (shows[i] != null) {
                ListView list = tab(records, "type", String.valueOf(i + 1));
                assertEquals(1, count(list));
                row(list, "阳光小区", shows[i]);
            }
        }

        tap(records, R.id.m_layout1);
        // Returns to the repairs tab and picks t123's row by elevator name and date.
        tapRow(repairs, "2号楼2号梯", yesterday);
        XunjianDetailActivity detail = next(records, XunjianDetailActivity.class);
        assertEquals("客户：阳光小区", text(detail, R.id.m_tv1));
        assertEquals("名称：2号楼2号梯", text(detail, R.id.m_tv2));
        assertEquals("品牌：永达", text(detail, R.id.m_tv3));
        assertEquals("型号：YD-200", text(detail, R.id.m_tv4));
        assertEquals("编号：DT-0104", text(detail, R.id.m_tv5));
        assertEquals("巡检时间：" + yesterday, text(detail, R.id.m_tv6));
        assertEquals("更换轿厢照明灯管", text(detail, R.id.m_tv7));
        assertEquals(2, ((AdapterView<?>) detail.findViewById(R.id.m_gridview)).getCount());
    }

    // J49: one elevator's records from a task row (newest first, another engineer's too) and a record's detail.
    @Test
    public void elevatorMaintenanceRecordsAndDetail() {
        // A finished order by another engineer (u6002), two days old, for the same elevator e4; it
        // must appear in the history, and it lists first because it is newer than the existing A
        // record.
        done("t903", "e4", "B", "u6002", 2, "例行保养，更换层门滑块");
        MyTaskActivity tasks = myTasks(login());
        ListView list = listOf(tasks);
        // The record button sits inside the task row, so it is clicked directly instead of tapping
        // the row.
        row(list, "2号楼2号梯", "等待确认").findViewById(R.id.m_record).performClick();
        RepairListActivity history = next(tasks, RepairListActivity.class);
        assertEquals("名称：阳光小区", text(history, R.id.m_tv1));
        assertEquals("品牌：永达", text(history, R.id.m_tv2));
        assertEquals("型号：YD-200", text(history, R.id.m_tv3));
        assertEquals("编号：DT-0104", text(history, R.id.m_tv4));
        synchronized (store()) {
            // The install date shown is the elevator's PlanStart, formatted the same way as the
            // screen's other dates.
            assertEquals("安装日期：" + ymd(store().elevator("e4").PlanStart), text(history, R.id.m_tv5));
        }

        ListView records = listOf(history);
        assertEquals(2, count(records));
        assertEquals(0, indexOf(records, "B项", "说明：例行保养，更换层门滑块"));
        assertEquals(1, indexOf(records, "A项", "说明：更换门机皮带"));
        tapRow(records, "说明：例行保养，更换层门滑块");
        XunjianDetailActivity detail = next(history, XunjianDetailActivity.class);
        assertEquals("巡检记录详情", text(detail, R.id.m_title));
        assertEquals("名称：2号楼2号梯", text(detail, R.id.m_tv2));
        assertEquals("例行保养，更换层门滑块", text(detail, R.id.m_tv7));
    }

    // J50: a task's place on the map, then navigation: no Baidu map app here, so the install prompt.
    @Test
    public void placeOnMapAndNavigation() {
        MainEnginerActivity main = login();
        // Robolectric records the service start from login without running it, so the test takes
        // that intent and creates the service itself, which should set the app's latitude.
        Intent location = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CountService.class.getName(), location.getComponent().getClassName());
        Robolectric.buildService(CountService.class, location).create();
        settle();
        assertNotNull(MyApplication.lat);

        MyTaskActivity tasks = myTasks(main);
        row(listOf(tasks), "5号楼1号梯").findViewById(R.id.m_address_map).performClick();
        MapDetailActivity map = next(tasks, MapDetailActivity.class);
        assertEquals("阳光小区", text(map, R.id.m_title));
        assertEquals("发起导航", text(map, R.id.m_right1));
        // The map view's first child carries the task's marker in its tag, and the marker's
        // position is compared to within 1e-9.
        Marker marker = (Marker) ((ViewGroup) map.findViewById(R.id.m_mapview)).getChildAt(0).getTag();
        assertEquals(30.2741, marker.getPosition().latitude, 1e-9);
        assertEquals(120.1551, marker.getPosition().longitude, 1e-9);

        // m_right1 opens a popup of navigation choices; tv_baidu picks the Baidu map app, which is
        // not installed here.
        tap(map, R.id.m_right1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_baidu).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(prompt).getMessage().toString());
        // Confirming the prompt must close it.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(prompt.isShowing());
    }

    // J51: a record's photos full screen: the tapped one first, swiping to the other.
    @Test
    public void photosFullScreen() {
        // A granted request (status 2) with two photo paths, so its row shows a two-cell grid.
        fitting("f904", "导靴衬", "2", "Upload/Fitting/seed/t123a.png,Upload/Fitting/seed/t123b.png");
        FittingListActivity records = partsRecords(login());
        tap(records, R.id.m_layout3);
        AdapterView<?> grid = row(tab(records, "Status", "2"), "导靴衬").findViewById(R.id.m_gridview);
        assertEquals(2, grid.getCount());
        // Builds the second cell's view with no convert view and clicks its image, so the viewer
        // should open on index 1 and show 2/2.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.m_img).performClick();

        PhotoDetaiActivity photos = next(records, PhotoDetaiActivity.class);
        assertEquals("2/2", text(photos, R.id.m_tip));
        ViewPager pager = photos.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Both pages load their pictures from the server, so the test waits for both drawables
        // before swiping.
        waitFor("pictures from the server", () -> ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        pager.setCurrentItem(0);
        // The page change reaches the tip text only after the main looper runs.
        settle();
        assertEquals("1/2", text(photos, R.id.m_tip));
        tap(photos, R.id.m_finish);
        assertTrue(photos.isFinishing());
    }

    // Brand list: when the server fails, its message is shown and the list stays empty.
    @Test
    public void brandListFailureShowsServerMessage() {
        FittingUploadActivity up = partsRequest(login());
        List<Store.Brand> brands;
        synchronized (store()) {
            // The brand list is kept aside and nulled to make the brand request fail, then
            // restored in finally even if the wait times out.
            brands = store().Brands;
            store().Brands = null; // the brand handler fails: "服务器错误"
        }
        try {
            tap(up, R.id.m_r_layout1);
            waitFor("reply", () -> toast() != null);
        } finally {
            synchronized (store()) {
                store().Brands = brands;
            }
        }
        assertEquals("服务器错误", toast());
        // The dialog still opens after the failure, but with no rows.
        assertEquals(0, ((ListView) brandDialog().findViewById(R.id.m_listview)).getCount());
    }

    // Photo limit: six photos at most on a parts request.
    @Test
    public void partsRequestTakesSixPhotosAtMost() {
        FittingUploadActivity up = partsRequest(login());
        // Six photos fill the form's limit.
        for (int i = 0; i < 6; i++) {
            takePhoto(up);
        }
        // A seventh add is refused: tapAddPhoto yields null and the limit message is shown.
        assertNull(tapAddPhoto(up));
        assertEquals("最多上传6张", toast());
    }

    // Navigation needs the phone's own position first.
    @Test
    public void navigationWithoutLocationFix() {
        // MyApplication.lat is static; login here only records the location service's start
        // without running it, so lat stays null.
        MyApplication.lat = null; // no fix yet since the app started
        MyTaskActivity tasks = myTasks(login());
        row(listOf(tasks), "5号楼1号梯").findViewById(R.id.m_address_map).performClick();
        MapDetailActivity map = next(tasks, MapDetailActivity.class);
        tap(map, R.id.m_right1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_baidu).performClick();
        // Choosing Baidu navigation without a position gives a toast instead of the app prompt.
        assertEquals("未获取到当前位置", toast());
    }
}
