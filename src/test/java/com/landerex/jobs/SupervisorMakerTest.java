/*
 * Drives supervisor and manufacturer jobs end to end through the screens. Each test seeds extra
 * tasks into the shared Store, signs in from the start screen, taps home tiles and reads the list
 * rows the server sends back. task() puts a task straight into the store, dated against the
 * store's own clock, and supervisor() gives the signed-in MainJianguanActivity that most tests
 * start from. Unlike RoleJobTest, this class does not restart the server before each test, so
 * store changes made by one test stay visible to later ones unless that test removes them again.
 */
package com.landerex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.landerex.JobTest;
import com.landerex.activity.R;
import com.landerex.activity.all.NewsListActivity;
import com.landerex.activity.changshang.MainChangshangActivity;
import com.landerex.activity.changshang.login.LoginChangshangActivity;
import com.landerex.activity.enginer.order.MyTopActivity;
import com.landerex.activity.enginer.other.LiftTongjiActivity;
import com.landerex.activity.jianguan.ChaoqiDetailActivity;
import com.landerex.activity.jianguan.ChaoqiListActivity;
import com.landerex.activity.jianguan.JixiuListActivity;
import com.landerex.activity.jianguan.MainJianguanActivity;
import com.landerex.activity.jianguan.login.LoginJianguanActivity;
import com.landerex.util.MyShared;

import org.junit.Test;

import stub.server.Store;

/** Supervisor (J01–J03) and manufacturer (J04) jobs, from the home screen. */
public class SupervisorMakerTest extends JobTest {

    /**
     * Signs in through LoginJianguanActivity, opened from the m_item1 tile, with the supervisor
     * account, and returns the MainJianguanActivity that opens next.
     */
    private MainJianguanActivity supervisor() {
        return logIn(R.id.m_item1, LoginJianguanActivity.class, "13800000004", "123456", MainJianguanActivity.class);
    }

    /**
     * Builds a task, adds it to the store's Tasks and returns it. CreateTime is minutesAgo before
     * store().now(), so ages and overdue days count from the server's clock rather than the test
     * machine's, and MaintenanceTime is set to the same instant.
     */
    private static Store.Task task(String id, String elevator, String type, boolean repair, long minutesAgo) {
        Store.Task t = new Store.Task();
        t.Id = id;
        t.CEId = elevator;
        t.OrderType = type;
        t.IsRepair = repair;
        t.CreateTime = Store.fmt(store().now().minusMinutes(minutesAgo));
        t.MaintenanceTime = t.CreateTime;
        store().Tasks.add(t);
        return t;
    }

    // J01 supervisor logs in (an empty password first)
    @Test
    public void supervisorLogsIn() {
        Activity login = loginScreen(R.id.m_item1, LoginJianguanActivity.class);
        refusedWithoutPassword(login, "13800000004");
        logIn(login, "13800000004", "123456");
        MainJianguanActivity home = next(login, MainJianguanActivity.class);
        assertEquals("吴海", text(home, R.id.m_name));
        // The login stores the account's Type and CId in MyShared, and both are read back and
        // compared as strings.
        assertEquals("4", MyShared.GetString(home, "user.default.Type"));
        assertEquals("s1", MyShared.GetString(home, "user.default.CId"));
    }

    // J02 the urgent-repair list of the supervision scope, two pages
    @Test
    public void supervisorPagesUrgentRepairs() {
        // Holds the store's lock while adding, so code that also synchronizes on the store never
        // sees the list half-filled.
        synchronized (store()) {
            for (int i = 1; i <= 8; i++) {
                // Ids t901 to t908, all on elevator e5, marked as repairs and created 1 to 8
                // minutes before the store's clock.
                task("t90" + i, "e5", "", true, i);
            }
        }
        MainJianguanActivity home = supervisor();
        tap(home, R.id.m_item1);
        JixiuListActivity jixiu = next(home, JixiuListActivity.class);
        // Rows.rows waits for exactly ten rows, so a first page of any other size fails here.
        ListView lv = Rows.rows(jixiu, 10);
        assertEquals("金色家园", Rows.text(lv, 0, R.id.m_name));
        assertEquals("1单", Rows.text(lv, 0, R.id.m_count));
        assertEquals("地址：金色家园A座", Rows.text(lv, 0, R.id.m_addr));
        // Waiting for exactly 12 afterwards shows the second page is added below the first ten
        // rather than put in their place.
        Rows.loadMore(lv);
        Rows.rows(jixiu, 12); // t108, t109, t123 (c1) and t203 (c2) after the 8 new ones
    }

    // J03 overdue maintenance grouped by customer and type, days from the server's date, and a group's detail
    @Test
    public void supervisorSeesOverdueDaysAndDetail() {
        // 4440 minutes in all; the two extra hours push the age into a fourth day, which both the
        // list and the detail screen must show.
        long ago = 3 * 24 * 60 + 120; // 3 days 2 hours: 4 started days
        synchronized (store()) {
            // t911 and t912 share type B on elevators e5 and e6 and so form one group of two; t913
            // has type C and forms a group of one.
            task("t911", "e5", "B", false, ago);
            task("t912", "e6", "B", false, ago);
            task("t913", "e6", "C", false, ago);
        }
        MainJianguanActivity home = supervisor();
        tap(home, R.id.m_item2);
        ChaoqiListActivity chaoqi = next(home, ChaoqiListActivity.class);
        ListView lv = Rows.rows(chaoqi, 3); // k1 A (t110, t124), k2 B, k2 C
        assertEquals("金色家园", Rows.text(lv, 1, R.id.m_name));
        assertEquals("2单", Rows.text(lv, 1, R.id.m_count));
        assertEquals("4天", Rows.text(lv, 1, R.id.m_guoqi));
        assertEquals("1单", Rows.text(lv, 2, R.id.m_count));
        // getDrawable returns a new Drawable on each call, so the icon is matched by its
        // ConstantState, which all instances of one resource share.
        TextView count = (TextView) Rows.row(lv, 1).findViewById(R.id.m_count);
        assertSame(chaoqi.getResources().getDrawable(R.drawable.gcsd_26).getConstantState(),
                count.getCompoundDrawables()[0].getConstantState()); // the B icon

        // Tapping the two-task group opens its detail, which must repeat the group's count and
        // days and list both tasks.
        Rows.tapRow(lv, 1);
        ChaoqiDetailActivity detail = next(chaoqi, ChaoqiDetailActivity.class);
        assertEquals("超期维保详情", text(detail, R.id.m_title));
        assertEquals("2单", text(detail, R.id.m_tip));
        assertEquals("金色家园", text(detail, R.id.m_name));
        assertEquals("电话：0571-88000002", text(detail, R.id.m_phone));
        assertEquals("4天", text(detail, R.id.m_guoqi));
        assertEquals(2, ((ListView) detail.findViewById(R.id.m_listview)).getAdapter().getCount());
    }

    // J03 rule: the next page of overdue groups comes in below, and the list stays where it was scrolled
    @Test
    public void overdueNextPageKeepsTheScroll() {
        synchronized (store()) {
            for (int i = 1; i <= 12; i++) {
                // Types G1 to G12 all differ, so each task forms its own 3-day-old group, giving
                // more groups than the first page holds.
                task("t92" + i, "e5", "G" + i, false, 3 * 24 * 60);
            }
        }
        MainJianguanActivity home = supervisor();
        tap(home, R.id.m_item2);
        ChaoqiListActivity chaoqi = next(home, ChaoqiListActivity.class);
        ListView lv = Rows.rows(chaoqi, 10);
        // Scrolls so row 3 is first; settle() lets the layout apply it before the position is
        // read.
        lv.setSelection(3);
        settle();
        assertEquals(3, lv.getFirstVisiblePosition());
        // The next page is waited for by a count above ten, not an exact number, and the first
        // visible position must still be 3 after the new rows are drawn.
        Rows.loadMore(lv);
        waitFor("the next page", () -> Rows.count(lv) > 10);
        settle();
        assertEquals(3, lv.getFirstVisiblePosition());
        synchronized (store()) {
            store().Tasks.removeIf(t -> t.Id.startsWith("t92")); // the other overdue tests count their rows
        }
    }

    // J04 manufacturer logs in; its tiles open statistics, rankings and news
    @Test
    public void manufacturerHomeOpensItsScreens() {
        // The manufacturer signs in through the m_item3 tile, and its home's three tiles are then
        // checked in order, each tap followed by next() for its screen.
        MainChangshangActivity home = logIn(R.id.m_item3, LoginChangshangActivity.class, "13800000003", "123456",
                MainChangshangActivity.class);
        assertEquals("周明", text(home, R.id.m_name));
        tap(home, R.id.m_item1);
        next(home, LiftTongjiActivity.class);
        tap(home, R.id.m_item2);
        next(home, MyTopActivity.class);
        tap(home, R.id.m_item3);
        NewsListActivity news = next(home, NewsListActivity.class);
        // The news list must end up with exactly three rows.
        Rows.rows(news, 3);
    }
}
