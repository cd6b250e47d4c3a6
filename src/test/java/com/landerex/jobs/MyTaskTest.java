/*
 * Checks the engineer's task list and task details. Tasks sit under five tabs, with urgent ones
 * shown first, and come ten groups to a page. A group's detail can charge back its tasks,
 * returning them to the map and booking a deduction. When a company user views another engineer's
 * tasks, navigation and chargeback are hidden. Orders reach the list either by grabbing them on
 * the map through the grab helper, or by seeding them in the stub server already assigned to the
 * engineer.
 */
package com.landerex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.landerex.activity.R;
import com.landerex.activity.all.MapDetailActivity;
import com.landerex.activity.company.EnginerDetailActivity;
import com.landerex.activity.company.MainCompanyActivity;
import com.landerex.activity.company.UserListActivity;
import com.landerex.activity.company.login.LoginCompanyActivity;
import com.landerex.activity.enginer.MainEnginerActivity;
import com.landerex.activity.enginer.order.MyTaskActivity;
import com.landerex.activity.enginer.order.MyTaskDetailActivity;
import com.landerex.activity.enginer.order.OrderDetailActivity;
import com.landerex.activity.enginer.order.OrderMapActivity;

import org.junit.Test;

import java.util.List;

/** J24 the engineer's tasks in five tabs, J25 a task group's detail and its chargeback. */
public class MyTaskTest extends EngineerOrderTest {

    /** Grabs the (small) group holding the task from the map; the dialog follows. */
    private OrderDetailActivity grab(OrderMapActivity map, String taskId) {
        // Picks only row 0; for a small group that selects every order in it before grab is
        // tapped.
        OrderDetailActivity detail = detail(map, taskId);
        pick(detail, 0);
        tap(detail, R.id.m_grab);
        return detail;
    }

    /**
     * The task screen reuses one list view for every tab.
     */
    private View list(MyTaskActivity tasks) {
        return tasks.findViewById(R.id.m_listview);
    }

    // J24
    @Test
    public void grabbedOrdersShowInFiveTabs() {
        addOrders("h", 2, "k2", "C", 5, "u6001");
        OrderMapActivity map = map(login("13800000006"));
        OrderDetailActivity detail = grab(map, "t108");
        Dialog dlg = dialog();
        // One urgent order has been grabbed and two urgent grabs are left.
        assertEquals("急修项1单", text(dlg, R.id.m_tip));
        assertEquals("（急修还可抢2单）", text(dlg, R.id.m_tip1));
        // The dialog's second button stays on the detail, which is then closed back to the map.
        assertTrue(dlg.findViewById(R.id.m_submit2).performClick());
        giveBack(detail, map);
        waitFor("the map without t108", () -> marker(map, "t108") == null);

        detail = grab(map, "t106");
        dlg = dialog();
        // This time the first button leads on to the task list, which opens on the urgent tab.
        assertTrue(dlg.findViewById(R.id.m_submit1).performClick());
        MyTaskActivity tasks = next(detail, MyTaskActivity.class);
        // The urgent tab loads asynchronously, so it is polled until three rows show.
        waitFor("the urgent tab", () -> rows(list(tasks)).size() == 3);
        List<View> urgent = rows(list(tasks));
        assertEquals("急修报告", text(urgent.get(0), R.id.m_grab));
        assertTrue(urgent.get(0).findViewById(R.id.m_grab).isEnabled());
        assertEquals("维保过期", text(urgent.get(1), R.id.m_grab));
        // A task waiting for confirmation shows its state on a disabled button.
        assertEquals("等待确认", text(urgent.get(2), R.id.m_grab));
        assertFalse(urgent.get(2).findViewById(R.id.m_grab).isEnabled());

        int[] tabs = {R.id.m_layout2, R.id.m_layout3, R.id.m_layout4, R.id.m_layout5};
        // Each of the other four tabs shows one group, with its community and its order count.
        String[][] shown = {{"阳光小区", "1单"}, {"阳光小区", "1单"}, {"金色家园", "1单"}, {"金色家园", "3单"}};
        for (int i = 0; i < tabs.length; i++) {
            tap(tasks, tabs[i]);
            List<View> rows = rows(list(tasks));
            assertEquals(1, rows.size());
            assertEquals(shown[i][0], text(rows.get(0), R.id.m_name));
            assertEquals(shown[i][1], text(rows.get(0), R.id.m_tip));
        }
    }

    /** How many tasks the rows of a regrouped tab count ("2单" is two). */
    private int tasksShown(MyTaskActivity tasks) {
        int n = 0;
        for (View row : rows(list(tasks))) {
            // Strips the trailing "单" and adds the number, for example "2单" gives 2.
            n += Integer.parseInt(text(row, R.id.m_tip).replace("单", ""));
        }
        return n;
    }

    // J24 rule: the groups come ten a page; pulling up brings the next page, each task once
    @Test
    public void nextPageOfTasksComesOnce() {
        // Eleven one-order groups with distinct types, so they cannot fit in one page of ten
        // groups.
        for (int i = 1; i <= 11; i++) {
            addOrders("p" + i + "-", 1, "k2", "G" + i, 1, "u6001");
        }
        // Counts from the store every task this engineer holds with status "5" and day type "1",
        // including any seeded before this test.
        int tomorrow = tasks(t -> "u6001".equals(t.EngineerId) && t.Status.equals("5") && "1".equals(store().dayType(t))).size();
        MainEnginerActivity home = login("13800000006");
        tap(home, R.id.m_item2);
        MyTaskActivity tasks = next(home, MyTaskActivity.class);
        tap(tasks, R.id.m_layout3);
        waitFor("the first page", () -> !rows(list(tasks)).isEmpty());
        // The first page must show fewer tasks than the store holds.
        assertTrue(tasksShown(tasks) < tomorrow);
        Rows.loadMore(Rows.list(tasks));
        waitFor("the next page", () -> tasksShown(tasks) >= tomorrow);
        // After the next page, the count matches exactly, so no task was listed twice.
        assertEquals(tomorrow, tasksShown(tasks));
    }

    // J25
    @Test
    public void chargebackShowsTheDeductionAndPutsTheTasksBackOnTheMap() {
        addOrders("h", 2, "k2", "B", 1, "u6001");
        MainEnginerActivity home = login("13800000006");
        tap(home, R.id.m_item2);
        MyTaskActivity tasks = next(home, MyTaskActivity.class);
        waitFor("my tasks", () -> !rows(list(tasks)).isEmpty());
        tap(tasks, R.id.m_layout3);
        // The second tab shows this group alongside one other group.
        assertEquals(2, rows(list(tasks)).size());
        // The row is found by community name, since the rows' order is not fixed.
        int row = Rows.indexOf(Rows.list(tasks), "金色家园");
        assertEquals("2单", text(rows(list(tasks)).get(row), R.id.m_tip));
        assertTrue(rows(list(tasks)).get(row).findViewById(R.id.m_grab).performClick());

        MyTaskDetailActivity detail = next(tasks, MyTaskDetailActivity.class);
        assertEquals("B项2单（明天）", text(detail, R.id.m_tip));
        assertEquals("金色家园", text(detail, R.id.m_name));
        assertEquals(2, rows(detail.findViewById(R.id.m_listview)).size());
        tap(detail, R.id.m_tuidan);
        Dialog dlg = dialog();
        // The dialog states the rule and the resulting deduction before anything is sent.
        assertEquals("退单扣除订单金额的0.5倍\n-30.00元", text(dlg, R.id.m_description));
        assertTrue(dlg.findViewById(R.id.dialog_ok).performClick());
        waitFor("the chargeback", () -> "退单成功".equals(toast()));
        // The chargeback reopens both tasks, status "0" with no engineer, so others can grab them.
        assertEquals(2, tasks(t -> t.Id.startsWith("h") && t.Status.equals("0") && t.EngineerId.isEmpty()).size());
        synchronized (store()) {
            // The deduction is booked in the engineer's money records against the group's first
            // task.
            assertEquals(-30.0, store().moneyOf("u6001").stream().filter(m -> m.TaskId.equals("h1"))
                    .findFirst().get().MoneyNum, 0.001);
        }

        // Closing the detail reloads the tab, which then holds only the other group.
        giveBack(detail, tasks);
        waitFor("tomorrow's tab without the group", () -> rows(list(tasks)).size() == 1);
        tap(home, R.id.m_item1);
        OrderMapActivity map = next(home, OrderMapActivity.class);
        waitFor("the group back on the map", () -> marker(map, "h1") != null && marker(map, "h2") != null);
    }

    // J24 rule: another engineer's tasks ("他的任务", from the company's engineer page) offer no navigation
    @Test
    public void anotherEngineersTasksOfferNoNavigation() {
        // Logs in through the company tile, then opens the engineer list.
        MainCompanyActivity home = logIn(R.id.m_item6, LoginCompanyActivity.class, "13800000002", "123456",
                MainCompanyActivity.class);
        tap(home, R.id.m_item3);
        UserListActivity users = next(home, UserListActivity.class);
        waitFor("the engineers", () -> Rows.indexOf(Rows.list(users), "张伟") >= 0);
        Rows.tapRow(Rows.list(users), "张伟");
        EnginerDetailActivity engineer = next(users, EnginerDetailActivity.class);
        tap(engineer, R.id.m_item1);
        MyTaskActivity tasks = next(engineer, MyTaskActivity.class);
        assertEquals("他的任务", text(tasks, R.id.m_title));
        // The task screen opens on the urgent tab, and this engineer has two urgent rows.
        waitFor("his urgent tab", () -> rows(list(tasks)).size() == 2);

        assertTrue(rows(list(tasks)).get(0).findViewById(R.id.m_address_map).performClick());
        MapDetailActivity place = next(tasks, MapDetailActivity.class);
        // The place screen opened from the address link offers no navigation button.
        assertEquals(View.GONE, place.findViewById(R.id.m_right1).getVisibility());
        tap(tasks, R.id.m_layout2);
        assertTrue(rows(list(tasks)).get(0).findViewById(R.id.m_grab).performClick());
        MyTaskDetailActivity detail = next(tasks, MyTaskDetailActivity.class);
        // The detail of another engineer's group hides the chargeback button.
        assertEquals(View.GONE, detail.findViewById(R.id.m_tuidan).getVisibility());
    }
}
