/*
 * Checks how an engineer grabs orders on the order map, how the selection and daily-quota rules
 * apply, and what the grab-rules screen shows. Each test seeds orders in the stub server's store
 * through the inherited helpers and logs in. It then opens an order group's detail from its map
 * marker, picks rows and taps grab. Results are read in three places: the detail and dialog texts,
 * the tasks in the store, and the grabbed-order list the app caches in shared preferences.
 */
package com.landerex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.landerex.activity.R;
import com.landerex.activity.enginer.order.GrabRuleActivity;
import com.landerex.activity.enginer.order.MyTaskActivity;
import com.landerex.activity.enginer.order.OrderDetailActivity;
import com.landerex.activity.enginer.order.OrderMapActivity;
import com.landerex.util.MyShared;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** J22 grabbing orders from the order map, J23 the grab rules, and the selection and quota rules. */
public class GrabOrderTest extends EngineerOrderTest {

    /** How many rows of the order detail show as checked. */
    private static int checked(OrderDetailActivity detail) {
        // Counts the rows whose check mark view is selected, so the result runs from 0 up to the
        // number of rows returned by rows().
        int n = 0;
        for (View row : rows((ListView) detail.findViewById(R.id.m_listview))) {
            n += row.findViewById(R.id.m_ischeck).isSelected() ? 1 : 0;
        }
        return n;
    }

    // J22
    @Test
    public void engineerGrabsTwoOfSixOrdersFromTheMap() {
        // Six orders with ids g1 to g6, which the detail then shows as one group of six C orders
        // for today.
        addOrders("g", 6, "k2", "C", 0, null);
        OrderMapActivity map = map(login("13800000006"));
        assertEquals(10, markers(map).size());
        OrderDetailActivity detail = detail(map, "g1");
        assertEquals("金色家园", text(detail, R.id.m_name));
        assertEquals("C项6单（今天）", text(detail, R.id.m_tip));
        // Three grabs are left today before this one; after two are grabbed the dialog shows 3 - 2
        // = 1.
        assertEquals("今日还可以抢3单", text(detail, R.id.m_sel_tip));

        tap(detail, R.id.m_grab);
        // With no row picked the grab is refused by a toast, and nothing reaches the server.
        assertEquals("请至少选择1项", toast());
        pick(detail, 0);
        pick(detail, 1);
        assertEquals("已选2项", text(detail, R.id.m_sel));
        tap(detail, R.id.m_grab);

        Dialog dlg = dialog();
        assertEquals("C项2单", text(dlg, R.id.m_tip));
        assertEquals("（今天还可抢1单）", text(dlg, R.id.m_tip1));
        // Two of the six are now held by this engineer with status "5", and the other four stay
        // open with status "0" (2 + 4 = 6).
        assertEquals(2, tasks(t -> t.Id.startsWith("g") && t.EngineerId.equals("u6001") && t.Status.equals("5")).size());
        assertEquals(4, tasks(t -> t.Id.startsWith("g") && t.Status.equals("0")).size());
        // The app keeps its grabbed orders as JSON under this key. The ids are matched with their
        // quotes so that, for example, "g1" is not found inside "g12".
        String grabbed = MyShared.GetString(detail, "user.default.Grad");
        assertTrue(grabbed, grabbed.contains("\"g1\"") && grabbed.contains("\"g2\"") && !grabbed.contains("\"g3\""));

        // The dialog's first button leads on to the engineer's task list.
        assertTrue(dlg.findViewById(R.id.m_submit1).performClick());
        MyTaskActivity tasks = next(detail, MyTaskActivity.class);
        assertEquals("我的任务", text(tasks, R.id.m_title));
    }

    // J22: the orders were taken by another engineer while the detail was open
    @Test
    public void ordersTakenMeanwhileShowAlreadyGrabbed() throws Exception {
        OrderMapActivity map = map(login("13800000016"));
        OrderDetailActivity detail = detail(map, "t101");
        // Picking one row leaves two rows checked, because a group of four or fewer is selected
        // whole.
        pick(detail, 1);
        assertEquals(2, checked(detail));
        assertEquals("已选2项", text(detail, R.id.m_sel));
        // the other engineer's phone sends its grab first
        try (InputStream in = new URL("http://127.0.0.1:8011/Elevator/GrabSingleHandler.ashx?DayType=0&TId=t101,t102"
                + "&EngineerId=u6001").openStream()) {
            in.readAllBytes();
        }
        tap(detail, R.id.m_grab);

        Dialog dlg = dialog();
        // The dialog reports that the order was already taken and hides its layout of grabbed
        // counts.
        assertEquals("此单已被抢了", text(dlg, R.id.m_status));
        assertEquals(View.GONE, dlg.findViewById(R.id.m_layout).getVisibility());
        // Both orders still belong to the engineer whose grab arrived first.
        assertEquals(2, tasks(t -> t.Id.matches("t10[12]") && t.EngineerId.equals("u6001")).size());
        assertTrue(dlg.findViewById(R.id.m_submit2).performClick());
        giveBack(detail, map);
        // The map reloads after the detail is closed, so this polls until the taken order's marker
        // is gone.
        waitFor("the map without the taken orders", () -> marker(map, "t101") == null);
        assertEquals(8, markers(map).size());
    }

    // J22 rules: a group of more than 4 keeps 4, a group of 4 or fewer is taken whole and must fit today's quota,
    // the quota stops the selection, and the server checks it too
    @Test
    public void selectionKeepsFourAndStopsAtTheQuota() {
        // Three groups: six C orders, eight D orders and four B orders, each added with its own
        // day value.
        addOrders("s", 6, "k2", "C", 1, null);
        addOrders("q", 8, "k1", "D", 2, null);
        addOrders("w", 4, "k1", "B", 1, null);
        OrderMapActivity map = map(login("13800000006"));

        OrderDetailActivity four = detail(map, "w1");
        // A group of four must be taken whole. Four do not fit that day's remaining quota, so both
        // a single pick and "all" are refused and nothing stays checked.
        pick(four, 0);
        assertEquals("今天已抢够单数，不能再抢了", toast());
        tap(four, R.id.m_all);
        assertEquals("今天已抢够单数，不能再抢了", toast());
        assertEquals(0, checked(four));

        OrderDetailActivity six = detail(map, "s1");
        // The third pick is refused: 6 - 3 leaves 3 orders in the group, fewer than the four that
        // must remain. Only two picks stay checked.
        pick(six, 0);
        pick(six, 1);
        pick(six, 2);
        assertEquals("需至少剩余4单", toast());
        assertEquals(2, checked(six));

        OrderDetailActivity eight = detail(map, "q1");
        // The quota of 3 stops the fourth pick, leaving three rows checked.
        assertEquals("今日还可以抢3单", text(eight, R.id.m_sel_tip));
        for (int row = 0; row < 4; row++) {
            pick(eight, row);
        }
        assertEquals("今天已抢够单数，不能再抢了", toast());
        assertEquals(3, checked(eight));
        assertEquals("已选3项", text(eight, R.id.m_sel));

        // "All" selects all eight past the quota shown on screen. The server then refuses the
        // grab, and none of the q orders leaves status "0".
        tap(eight, R.id.m_all);
        assertEquals("已选8项", text(eight, R.id.m_sel));
        tap(eight, R.id.m_grab);
        waitFor("the server's answer", () -> "当天已抢够单数".equals(toast()));
        assertEquals(0, tasks(t -> t.Id.startsWith("q") && !t.Status.equals("0")).size());
    }

    // J23
    @Test
    public void grabRulesShowPricesAndWhatIsLeftPerDay() {
        OrderMapActivity map = map(login("13800000006"));
        assertEquals("抢单说明", text(map, R.id.m_right1));
        tap(map, R.id.m_right1);
        GrabRuleActivity rules = next(map, GrabRuleActivity.class);
        // The rules load asynchronously, so the six rows are waited for before they are read.
        waitFor("the rules", () -> rows((ListView) rules.findViewById(R.id.m_listview)).size() == 6);
        List<View> rows = rows((ListView) rules.findViewById(R.id.m_listview));
        assertEquals("30元", text(rows.get(0), R.id.m_money));
        assertEquals("A类包年无故障NFC：每半月一次", text(rows.get(0), R.id.m_tip));
        assertEquals("1.5倍", text(rows.get(4), R.id.m_money));
        assertEquals("200元", text(rows.get(5), R.id.m_money));
        // These three fields hold the per-day numbers shown under the rules.
        assertEquals("3", text(rules, R.id.m_grab1));
        assertEquals("4", text(rules, R.id.m_grab2));
        assertEquals("5", text(rules, R.id.m_grab3));
    }
}
