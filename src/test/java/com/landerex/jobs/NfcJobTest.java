package com.landerex.jobs;

import static com.landerex.jobs.EngineerSteps.cameraReady;
import static com.landerex.jobs.EngineerSteps.tapAddPhoto;
import static com.landerex.jobs.EngineerSteps.takePhoto;
import static com.landerex.jobs.Rows.listOf;
import static com.landerex.jobs.Rows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.landerex.JobTest;
import com.landerex.activity.R;
import com.landerex.activity.enginer.MainEnginerActivity;
import com.landerex.activity.enginer.login.LoginEnginerActivity;
import com.landerex.activity.enginer.order.MyTaskActivity;
import com.landerex.activity.enginer.order.NfcActivity;
import com.landerex.activity.enginer.order.NfcDetailActivity;
import com.landerex.activity.enginer.order.NfcNoActivity;
import com.landerex.dialog.DialogAlert;
import com.landerex.util.MyShared;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HexFormat;

import stub.server.Store;

/** The engineer's NFC sign-in and completion, the urgent-repair report and the offline queue (J26–J29). */
public class NfcJobTest extends JobTest {

    // The server's state lives as long as the class: each test works on orders of its own.
    private static final String K1_TAG = "a1b2c3d4";      // 阳光小区's tag
    private static final String K2_TAG = "a1b2c3d5";      // 金色家园's tag
    private static final String K3_TAG = "a1b2c3d6";      // 绿城花园 (another company's community)
    private static final String E2_TAG = "04a1b2c3d4e502"; // t102's elevator
    private static final String E3_TAG = "04a1b2c3d4e503"; // t104's elevator, 阳光小区2号楼
    private static final String E4_TAG = "04a1b2c3d4e504"; // t110's elevator
    private static final String E6_TAG = "04a1b2c3d4e506"; // t105's elevator, 金色家园A座

    @Before
    public void phone() {
        cameraReady();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
    }

    private MainEnginerActivity login() {
        return logIn(R.id.m_item4, LoginEnginerActivity.class, "13800000006", "123456", MainEnginerActivity.class);
    }

    /** u6001 holds these orders as his grab left them: on the server and in the app's cache (user.default.Grad). */
    private static void grabbed(String... ids) {
        JsonArray cache = new JsonArray();
        synchronized (store()) {
            for (String id : ids) {
                Store.Task t = store().task(id);
                t.Status = "5";
                t.EngineerId = "u6001";
                t.GrabTime = store().nowText();
                cache.add(store().taskJson(t));
            }
        }
        MyShared.SetString(RuntimeEnvironment.getApplication(), "user.default.Grad", cache.toString());
    }

    /** A fault the property reported on the elevator, dispatched to u6001. */
    private static void reportedFault(String id, String elevator) {
        Store.Task t = new Store.Task();
        t.Id = id;
        t.CEId = elevator;
        t.IsRepair = true;
        t.CreateTime = t.MaintenanceTime = store().nowText();
        synchronized (store()) {
            store().Tasks.add(t);
        }
        dispatched(id);
    }

    /** The company dispatched these orders to u6001 (server state; a dispatch leaves no NFC cache). */
    private static void dispatched(String... ids) {
        synchronized (store()) {
            for (String id : ids) {
                store().task(id).Status = "5";
                store().task(id).EngineerId = "u6001";
            }
        }
    }

    private NfcActivity openNfc(MainEnginerActivity main) {
        tap(main, R.id.m_right1);
        return next(main, NfcActivity.class);
    }

    /** A tag held to the phone: the system fills the screen's foreground-dispatch intent and delivers it. */
    private static void scan(NfcActivity nfc, String hexId) {
        PendingIntent dispatch = shadowOf(NfcAdapter.getDefaultAdapter(nfc)).getIntent();
        byte[] id = HexFormat.of().parseHex(hexId);
        Tag tag = Tag.createMockTag(id, new int[] {TagTechnology.NFC_A, TagTechnology.MIFARE_ULTRALIGHT},
                new Bundle[] {new Bundle(), new Bundle()}, 1L);
        Intent intent = new Intent(shadowOf(dispatch).getSavedIntent())
                .setAction(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_ID, id);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(nfc, intent);
        settle();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String message() {
        Dialog d = dialog();
        assertTrue("no dialog showing", d != null && d.isShowing());
        return ((DialogAlert) d).dialog_content.getText().toString();
    }

    private static void press(int id) {
        assertTrue("no dialog showing", dialog() != null && dialog().isShowing());
        dialog().findViewById(id).performClick();
        settle();
    }

    /** Scans a tag and answers the choice dialog: "1" sign in, "2" maintenance. */
    private static void scanFor(NfcActivity nfc, String tag, int choice) {
        scan(nfc, tag);
        press(choice);
        press(R.id.dialog_ok);
    }

    private static void waitDialog(String text) {
        waitFor("dialog " + text, () -> dialog() != null && dialog().isShowing()
                && text.equals(((DialogAlert) dialog()).dialog_content.getText().toString()));
    }

    private static final long TEN_MINUTES = 10 * 60 * 1000;

    /** The maintenance at the tag started that long ago. */
    private static void startedAgo(Context c, long ms) {
        String start = MyShared.GetString(c, "user.default.GradTime");
        MyShared.SetString(c, "user.default.GradTime",
                start.replaceFirst("\\d{13}", String.valueOf(System.currentTimeMillis() - ms)));
    }

    private static NetworkInfo network;

    private static void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (off) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(off ? null : network);
    }

    /** My tasks → the urgent tab's row of that elevator → "急修报告". */
    private NfcNoActivity urgentReport(MainEnginerActivity main, String elevator) {
        tap(main, R.id.m_item2);
        MyTaskActivity tasks = next(main, MyTaskActivity.class);
        View row = row(listOf(tasks), elevator, "急修报告");
        assertTrue(row.findViewById(R.id.m_grab).performClick());
        return next(tasks, NfcNoActivity.class);
    }

    /** Signs in at the community and starts, then (ten minutes on) finishes maintenance at the tag: the completion screen. */
    private NfcDetailActivity maintain(MainEnginerActivity main, String communityTag, String elevatorTag) {
        NfcActivity nfc = openNfc(main);
        scanFor(nfc, communityTag, R.id.m_submit1);
        waitDialog("签到成功，可前往修理");
        press(R.id.dialog_ok);
        nfc = openNfc(main);
        scanFor(nfc, elevatorTag, R.id.m_submit2);
        press(R.id.dialog_ok);
        startedAgo(nfc, TEN_MINUTES + 1);
        scanFor(nfc, elevatorTag, R.id.m_submit2);
        return next(nfc, NfcDetailActivity.class);
    }

    // J27: NFC sign-in at the community; a tag of a community without his orders is refused with the server's word.
    @Test
    public void signInAtCommunityTag() {
        grabbed("t101", "t102");
        MainEnginerActivity main = login();
        NfcActivity nfc = openNfc(main);
        assertEquals("NFC监听中...", text(nfc, R.id.tv_setnfc));

        scanFor(nfc, K3_TAG, R.id.m_submit1);
        waitDialog("该小区没有您的订单");
        press(R.id.dialog_ok);

        scanFor(nfc, K1_TAG, R.id.m_submit1);
        waitDialog("签到成功，可前往修理");
        synchronized (store()) {
            for (String id : new String[] {"t101", "t102", "t120"}) {
                assertEquals(id, "10", store().task(id).Status);
            }
            assertEquals("0", store().task("t103").Status);
        }
        String cache = MyShared.GetString(nfc, "user.default.Grad");
        assertEquals(2, cache.split("\"Status\":\"10\"", -1).length - 1);
        press(R.id.dialog_ok);
        assertTrue(nfc.isFinishing());
    }

    // J28: start at the elevator's tag, wait, finish at the same tag, then the completion with a note and photos.
    @Test
    public void maintenanceByNfcAndCompletion() {
        grabbed("t104");
        MainEnginerActivity main = login();
        NfcActivity nfc = openNfc(main);
        scanFor(nfc, K1_TAG, R.id.m_submit1);
        waitDialog("签到成功，可前往修理");
        press(R.id.dialog_ok);

        nfc = openNfc(main);
        scanFor(nfc, E3_TAG, R.id.m_submit2);
        assertEquals("可以开始维修啦，维修完成后请再次扫码", message());
        press(R.id.dialog_ok);
        startedAgo(nfc, 11_000);
        scanFor(nfc, E3_TAG, R.id.m_submit2);
        assertEquals("还未到10分钟", message());
        press(R.id.dialog_ok);
        startedAgo(nfc, TEN_MINUTES + 1);
        scanFor(nfc, E3_TAG, R.id.m_submit2);
        NfcDetailActivity detail = next(nfc, NfcDetailActivity.class);
        assertTrue(nfc.isFinishing());
        assertEquals("NFC码：" + E3_TAG, text(detail, R.id.m_tv1));
        assertEquals("项目：C", text(detail, R.id.m_tv2));
        assertEquals("名称：阳光小区2号楼", text(detail, R.id.m_tv3));
        assertEquals("品牌：永达", text(detail, R.id.m_tv4));
        assertEquals("型号：YD-200", text(detail, R.id.m_tv5));

        type(detail, R.id.m_content, "更换曳引机润滑油");
        tap(detail, R.id.m_submit);
        assertEquals("请选择图片", toast());
        takePhoto(detail);
        takePhoto(detail);
        tap(detail, R.id.m_submit);
        waitFor("completion", () -> "20".equals(store().task("t104").Status));
        synchronized (store()) {
            Store.Task t = store().task("t104");
            assertEquals("更换曳引机润滑油", t.CauseReason);
            storedPhotos(t.CauseImg, "Upload/Fault/", 2);
        }
        settle();
        assertEquals("提交成功", toast());
        assertTrue(detail.isFinishing());
    }

    // J26: urgent-repair report on a dispatched urgent order: fault class, text and photos; it then awaits the property (15).
    // Native graphics, as the start command runs the app: the photos still reach the server.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void urgentRepairReport() {
        dispatched("t108");
        MainEnginerActivity main = login();
        NfcNoActivity report = urgentReport(main, "2号楼1号梯");
        assertEquals("1单（急修）", text(report, R.id.m_tip));
        assertEquals("阳光小区", text(report, R.id.m_name));
        assertEquals("阳光小区2号楼", text(report, R.id.m_addr));

        type(report, R.id.m_content, "抱闸线圈烧坏，已更换");
        tap(report, R.id.m_submit);
        assertEquals("请选择项", toast());
        tap(report, R.id.m_s3);
        takePhoto(report);
        takePhoto(report);
        tap(report, R.id.m_submit);
        waitFor("report", () -> "15".equals(store().task("t108").Status));
        synchronized (store()) {
            Store.Task t = store().task("t108");
            assertEquals("C", t.OrderType);
            assertEquals("抱闸线圈烧坏，已更换", t.CauseReason);
            storedPhotos(t.CauseImg, "Upload/Fitting/", 2);
        }
        settle();
        assertEquals("提交成功", toast());
        assertTrue(report.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
    }

    // J29: a completion and an urgent report made offline are queued with their photos and sent on the next start.
    @Test
    public void offlineReportsQueuedAndSentOnNextStart() {
        grabbed("t105");
        dispatched("t109");
        MainEnginerActivity main = login();
        NfcDetailActivity detail = maintain(main, K2_TAG, E6_TAG);
        type(detail, R.id.m_content, "地下室无信号，保养完成");
        takePhoto(detail);
        offline(true);
        tap(detail, R.id.m_submit);
        assertEquals("当前提交失败，已自动保存到本地，当有网络时将自动提交", message());
        press(R.id.dialog_ok);
        assertTrue(detail.isFinishing());

        offline(false);
        NfcNoActivity report = urgentReport(main, "A座2号梯");
        tap(report, R.id.m_s4);
        type(report, R.id.m_content, "门锁回路断开，已修复");
        takePhoto(report);
        takePhoto(report);
        offline(true);
        tap(report, R.id.m_submit);
        assertEquals("当前提交失败，已自动保存到本地，当有网络时将自动提交", message());
        press(R.id.dialog_ok);
        synchronized (store()) {
            assertEquals("10", store().task("t105").Status);
            assertEquals("10", store().task("t109").Status); // signed in at 金色家园 too
        }

        offline(false);
        login();
        waitFor("queue sent", () -> "20".equals(store().task("t105").Status) && "15".equals(store().task("t109").Status));
        synchronized (store()) {
            Store.Task done = store().task("t105");
            assertEquals("地下室无信号，保养完成", done.CauseReason);
            assertTrue(done.CauseImg, done.CauseImg.matches("Upload/Fault/[^,]+"));
            Store.Task repair = store().task("t109");
            assertEquals("D", repair.OrderType);
            assertEquals("门锁回路断开，已修复", repair.CauseReason);
            assertEquals(2, repair.CauseImg.split(",").length);
            for (String p : (done.CauseImg + "," + repair.CauseImg).split(",")) {
                assertTrue(p, store().files.get(p).length > 0);
            }
        }
        settle();
        assertEquals("提交成功", toast());
        assertEquals("[]", MyShared.GetString(main, "user.default.UploadList"));
    }

    // NFC sequence: a tag must match a grabbed order, and its community be signed in first;
    // after each dialog is cancelled the next tag is read again.
    @Test
    public void tagNeedsGrabbedOrderAndSignInAndCancelKeepsListening() {
        grabbed("t110");
        MainEnginerActivity main = login();
        NfcActivity nfc = openNfc(main);
        scan(nfc, E4_TAG);
        press(R.id.dialog_cancel);

        scanFor(nfc, E2_TAG, R.id.m_submit2);
        assertEquals("匹配不到您的订单", message());
        press(R.id.dialog_cancel);
        scanFor(nfc, E4_TAG, R.id.m_submit2);
        assertEquals("请先到小区签到", message());
        press(R.id.dialog_cancel);
        scan(nfc, E4_TAG);
        assertTrue(dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.m_submit1) != null);
        assertEquals("", MyShared.GetString(nfc, "user.default.GradTime"));
    }

    // NFC start: NFC switched off, the link opens the NFC settings.
    @Test
    public void nfcOffLinksToSettings() {
        MainEnginerActivity main = login();
        shadowOf(NfcAdapter.getDefaultAdapter(main)).setEnabled(false);
        NfcActivity nfc = openNfc(main);
        assertEquals("请在设置中打开NFC", text(nfc, R.id.tv_setnfc));
        tap(nfc, R.id.tv_setnfc);
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(nfc).getNextStartedActivity().getAction());
    }

    // Photo limit: three photos at most (camera only); removing one lets another be taken.
    @Test
    public void reportTakesThreePhotosAtMost() {
        reportedFault("t901", "e13");
        NfcNoActivity report = urgentReport(login(), "4号楼1号梯");
        takePhoto(report);
        takePhoto(report);
        takePhoto(report);
        assertNull(tapAddPhoto(report));
        assertEquals("最多上传3张", toast());

        GridView grid = report.findViewById(R.id.m_gridview);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.m_del).performClick();
        assertEquals(3, grid.getAdapter().getCount());
        PopupWindow pop = tapAddPhoto(report);
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.m_tv1).getVisibility());
    }
}
