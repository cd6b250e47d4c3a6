/*
 * Checks the rankings screen for an engineer and a supervisor, the statistics screen for a
 * manufacturer and an engineer, and that the agreement screen opens. Tests seed the Store with
 * income entries or completed tasks before logging in. They then read texts found by walking the
 * view tree: a statistics row is found by its label and read cell by cell. The figures arrive
 * asynchronously, so period waits until the total cell shows the expected sum.
 */
package com.landerex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.landerex.JobTest;
import com.landerex.activity.R;
import com.landerex.activity.changshang.MainChangshangActivity;
import com.landerex.activity.changshang.login.LoginChangshangActivity;
import com.landerex.activity.enginer.MainEnginerActivity;
import com.landerex.activity.enginer.login.LoginEnginerActivity;
import com.landerex.activity.enginer.login.RuleActivity;
import com.landerex.activity.enginer.order.MyTop1ListFragment;
import com.landerex.activity.enginer.order.MyTop2ListFragment;
import com.landerex.activity.enginer.order.MyTop3ListFragment;
import com.landerex.activity.enginer.order.MyTopActivity;
import com.landerex.activity.enginer.other.LiftTongji1ListFragment;
import com.landerex.activity.enginer.other.LiftTongjiActivity;
import com.landerex.activity.jianguan.MainJianguanActivity;
import com.landerex.activity.jianguan.login.LoginJianguanActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stub.server.Store;

/** Rankings (J47) and statistics (J48), and the agreement screen nothing starts. */
public class FiguresJobTest extends JobTest {

    /** The texts of the statistics row labelled so: unit price, orders, deduction mark, amount. */
    private static List<TextView> cells(Activity a, String label) {
        // The label must appear exactly once in the whole window. Its row is then every TextView
        // under the label's parent except the label itself.
        List<TextView> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), label, found);
        assertEquals(label, 1, found.size());
        List<TextView> cells = new ArrayList<>();
        collect((View) found.get(0).getParent(), null, cells);
        cells.remove(found.get(0));
        return cells;
    }

    private static void collect(View v, String label, List<TextView> out) {
        // A TextView is a leaf whether it matches or not; a null label takes every TextView. The
        // walk is depth-first in child order, so cells come back in layout order.
        if (v instanceof TextView && (label == null || label.contentEquals(((TextView) v).getText()))) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), label, out);
            }
        }
    }

    private static String row(Activity a, String label) {
        StringBuilder b = new StringBuilder();
        for (TextView t : cells(a, label)) {
            // A hidden cell adds an empty string but keeps its separator. In "30元/单|1单||30元|" the
            // empty third slot is the hidden deduction mark.
            b.append(t.getVisibility() == View.VISIBLE ? t.getText() : "").append('|');
        }
        return b.toString();
    }

    private static String total(Activity a) {
        // The first cell after the total label holds the sum.
        return cells(a, "合计").get(0).getText().toString();
    }

    private static void income(String user, double amount) {
        store().addMoney(user, "1", amount, "订单收入", "", "");
    }

    /**
     * Adds a completed task (Status "20") finished daysAgo days before the Store's clock, which
     * decides the periods it falls in. Two days ago counts in the week, while forty days ago falls
     * outside the month but within three months.
     */
    private static void done(String id, String elevator, String type, String price, int daysAgo) {
        Store.Task t = new Store.Task();
        t.Id = id;
        t.CEId = elevator;
        t.OrderType = type;
        t.Price = price;
        t.Status = "20";
        t.CompleteTime = Store.fmt(store().now().minusDays(daysAgo));
        store().Tasks.add(t);
    }

    /** Statistics tab 2 with period radio rb (null: the week it opens with), its reply shown. */
    private static void period(LiftTongjiActivity stats, Integer rb, String expectedTotal) {
        // Null keeps the week the screen opens with and only waits for its total.
        if (rb != null) {
            ((RadioButton) stats.findViewById(rb)).performClick();
        }
        waitFor("the figures", () -> cells(stats, "合计").get(0).getText().toString().equals(expectedTotal));
    }

    // J47 an engineer's rankings: income with his own rank, engineers by orders, brands by faults;
    // the third page stays in the pager when the first is let go
    @Test
    public void engineerSeesRankingsInThreeTabs() {
        synchronized (store()) {
            // u6002 earns more than u6001, so u6002 ranks first and u6001's header shows rank 2.
            income("u6002", 1000);
            income("u6001", 500);
        }
        MainEnginerActivity home = logIn(R.id.m_item4, LoginEnginerActivity.class, "13800000006", "123456",
                MainEnginerActivity.class);
        tap(home, R.id.m_item9);
        MyTopActivity top = next(home, MyTopActivity.class);
        assertEquals("排行榜", text(top, R.id.m_title));
        ListView incomes = Rows.rows(tab(top, MyTop1ListFragment.class), 3);
        // Adapter position 0 is the header row with the user's own rank and monthly income.
        View header = incomes.getAdapter().getView(0, null, incomes);
        assertEquals("2", text(header, R.id.m_1));
        assertEquals("￥" + store().monthIncome("u6001") + "元", text(header, R.id.m_3));
        assertEquals("1st", Rows.text(incomes, 0, R.id.m_paiming));
        assertEquals("李强", Rows.text(incomes, 0, R.id.m_name));
        assertEquals("￥" + store().monthIncome("u6002") + "元", Rows.text(incomes, 0, R.id.m_money));

        tap(top, R.id.m_layout1);
        tap(top, R.id.m_layout2);
        assertTrue(top.findViewById(R.id.m_2).isSelected());
        ListView engineers = Rows.rows(tab(top, MyTop2ListFragment.class), 3);
        assertEquals("张伟", Rows.text(engineers, 0, R.id.m_name));
        assertEquals("已完成3单", Rows.text(engineers, 0, R.id.m_count));

        tap(top, R.id.m_layout3);
        View faultPage = tab(top, MyTop3ListFragment.class);
        ListView faults = Rows.rows(faultPage, 4);
        // After switching to the third tab, its page is still a child of the pager and is shown.
        assertEquals(top.findViewById(R.id.id_viewpager), faultPage.getParent());
        assertTrue(faultPage.isShown());
        assertEquals("第1位", Rows.text(faults, 0, R.id.m_paiming));
        assertEquals("4台", Rows.text(faults, 0, R.id.m_count));
        assertEquals("故障率：75%", Rows.text(faults, 0, R.id.m_fault));
        assertEquals("报修次数：3次", Rows.text(faults, 0, R.id.m_count_baoxiu));
    }

    // Ranking header: a supervisor is not ranked, so the header shows rank 0 and no income
    @Test
    public void supervisorRankingHeaderHasNoOwnIncome() {
        MainJianguanActivity home = logIn(R.id.m_item1, LoginJianguanActivity.class, "13800000004", "123456",
                MainJianguanActivity.class);
        tap(home, R.id.m_item4);
        MyTopActivity top = next(home, MyTopActivity.class);
        ListView incomes = Rows.rows(tab(top, MyTop1ListFragment.class), 3); // the engineers of s1's companies c1, c2
        View header = incomes.getAdapter().getView(0, null, incomes);
        assertEquals("0", text(header, R.id.m_1));
        assertEquals("", text(header, R.id.m_3));
    }

    // J48 the manufacturer's statistics: faults by model; orders by week, month, three months, year
    @Test
    public void manufacturerSeesStatisticsInTwoTabs() {
        synchronized (store()) {
            // Two tasks: a D item at 45 two days ago and a Y item at 200 forty days ago.
            done("t951", "e15", "D", "45", 2);
            done("t952", "e7", "Y", "200", 40);
        }
        MainChangshangActivity home = logIn(R.id.m_item3, LoginChangshangActivity.class, "13800000003", "123456",
                MainChangshangActivity.class);
        tap(home, R.id.m_item1);
        LiftTongjiActivity stats = next(home, LiftTongjiActivity.class);
        ListView faults = Rows.listOf(tab(stats, LiftTongji1ListFragment.class));
        assertEquals("永达", Rows.text(faults, 0, R.id.m_tv1));
        assertEquals("YD-200", Rows.text(faults, 0, R.id.m_tv2));
        assertEquals("100%", Rows.text(faults, 0, R.id.m_tv5));

        ViewPager pager = (ViewPager) stats.findViewById(R.id.id_viewpager);
        // A right-to-left drag across 80% of the pager's width, in eight 30 ms steps, moves it to
        // page 1.
        float y = pager.getHeight() / 2f, w = pager.getWidth();
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) stats.findViewById(R.id.rb_jiedantongji)).isChecked()); // the tab follows the swipe

        // The week total 75 is the A item's 30 plus the D task's 45. At three months the Y task's
        // 200 lifts 160 to 360, and the year adds nothing older.
        period(stats, null, "75.0元");
        assertEquals("30元/单|1单||30元|", row(stats, "A项"));
        assertEquals("45元/单|1单||45元|", row(stats, "D项"));
        period(stats, R.id.rb_one_month, "160.0元");
        assertEquals("50元/单|1单||50元|", row(stats, "急修"));
        period(stats, R.id.rb_three_month, "360.0元");
        assertEquals("200元/单|1单||200元|", row(stats, "年检"));
        period(stats, R.id.rb_one_year, "360.0元");
    }

    // Statistics total: a deduction shows its mark and lowers the total of the six amounts
    @Test
    public void statisticsTotalCountsDeductions() {
        synchronized (store()) {
            store().addMoney("u6001", "0", -35, "退单扣款", "", "t120");
        }
        MainEnginerActivity home = logIn(R.id.m_item4, LoginEnginerActivity.class, "13800000006", "123456",
                MainEnginerActivity.class);
        tap(home, R.id.m_item6);
        LiftTongjiActivity stats = next(home, LiftTongjiActivity.class);
        ((RadioButton) stats.findViewById(R.id.rb_jiedantongji)).performClick();
        period(stats, null, "45.0元"); // A 30 + repair 50 - 35
        // The deduction row shows 0 orders, the deduction mark and a negative amount.
        assertEquals("35元/单|0单|扣|-35元|", row(stats, "B项"));
    }

    // RuleActivity (nothing starts it) opens with its title and an empty text
    @Test
    public void ruleScreenOpens() {
        RuleActivity rule = open(RuleActivity.class, new Intent());
        assertEquals("协议", text(rule, R.id.m_title));
        assertEquals("", text(rule, R.id.m_content));
        // Opening the screen shows no toast.
        assertNull(toast());
    }
}
