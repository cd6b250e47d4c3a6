package com.landerex.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.landerex.JobTest;
import com.landerex.activity.MainActivity;
import com.landerex.activity.R;
import com.landerex.activity.enginer.MainEnginerActivity;
import com.landerex.activity.enginer.login.LoginEnginerActivity;
import com.landerex.activity.enginer.order.OrderDetailActivity;
import com.landerex.activity.enginer.order.OrderMapActivity;
import com.landerex.entity.GrabListEntity;
import com.landerex.entity.TaskListEntity;
import com.landerex.widget.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stub.server.BackendServer;
import stub.server.Store;

/** Steps the engineer's order jobs share: log in, the order map, an order group's detail, list rows. */
abstract class EngineerOrderTest extends JobTest {

    /** Fresh seed data for every test (grabs and chargebacks change the stand-in's state). */
    @Before
    public void freshServer() {
        server.stop();
        server = BackendServer.start(8011);
    }

    /** MainActivity → engineer tile → login → the engineer's home. */
    MainEnginerActivity login(String phone) {
        MainActivity home = startApp();
        tap(home, R.id.m_item4);
        LoginEnginerActivity login = next(home, LoginEnginerActivity.class);
        type(login, R.id.m_phone, phone);
        type(login, R.id.m_password, "123456");
        tap(login, R.id.m_login);
        waitFor("the engineer's home", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainEnginerActivity.class);
    }

    /** Home → order map, once its markers are drawn. */
    OrderMapActivity map(MainEnginerActivity home) {
        tap(home, R.id.m_item1);
        OrderMapActivity map = next(home, OrderMapActivity.class);
        waitFor("markers", () -> !markers(map).isEmpty());
        return map;
    }

    /** The map's markers (children of the map view whose tag is their Marker). */
    static List<View> markers(Activity map) {
        List<View> list = new ArrayList<>();
        ViewGroup mv = map.findViewById(R.id.m_mapview);
        for (int i = 0; i < mv.getChildCount(); i++) {
            if (mv.getChildAt(i).getTag() instanceof Marker) {
                list.add(mv.getChildAt(i));
            }
        }
        return list;
    }

    /** The marker of the order group that holds the task, or null. */
    static View marker(Activity map, String taskId) {
        for (View v : markers(map)) {
            GrabListEntity g = (GrabListEntity) ((Marker) v.getTag()).getExtraInfo().getSerializable("data");
            for (TaskListEntity t : g.getTaskList()) {
                if (t.getId().equals(taskId)) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Marker → info window → its button → the group's detail, once today's quota has arrived. */
    OrderDetailActivity detail(OrderMapActivity map, String taskId) {
        View marker = marker(map, taskId);
        assertNotNull("no marker for " + taskId, marker);
        assertTrue(marker.performClick());
        assertTrue(map.findViewById(R.id.m_grab).performClick());
        OrderDetailActivity detail = next(map, OrderDetailActivity.class);
        waitFor("today's quota", () -> !text(detail, R.id.m_sel_tip).equals("今日还可以抢0单"));
        return detail;
    }

    /** Taps a task row of the order detail. */
    static void pick(OrderDetailActivity detail, int row) {
        ListView list = detail.findViewById(R.id.m_listview);
        list.performItemClick(null, row, 0);
        settle();
    }

    /** The rows a list (or a pull-to-refresh list) shows, without header and footer views. */
    static List<View> rows(View view) {
        ListView list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getListView() : (ListView) view;
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            views.add(a.getView(i, null, list));
        }
        return views;
    }

    /** The index of the first row showing the text (in any of its text views), or -1. */
    static int rowOf(View list, String text) {
        List<View> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (shows(rows.get(i), text)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return v instanceof TextView && ((TextView) v).getText().toString().equals(text);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The dialog shown last, once it is showing. */
    static Dialog dialog() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Hands the result of a finished screen back to the screen that started it, as the system would. */
    static void back(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** Adds n open orders of one kind at a customer, due in `day` days, each on an elevator of its own. */
    static void addOrders(String prefix, int n, String customer, String type, int day, String engineer) {
        synchronized (store()) {
            for (int i = 1; i <= n; i++) {
                Store.Elevator e = new Store.Elevator();
                e.Id = prefix + "e" + i;
                e.CustomerId = customer;
                e.Name = prefix + i + "号梯";
                e.Code = "DT-" + prefix + i;
                e.BrandId = "b1";
                e.Model = "HS-1000";
                e.ElevatorType = "1";
                store().Elevators.add(e);
                Store.Task t = new Store.Task();
                t.Id = prefix + i;
                t.CEId = e.Id;
                t.OrderType = type;
                t.Price = "30";
                t.MaintenanceTime = Store.fmt(LocalDate.now().plusDays(day).atTime(9, 0));
                if (engineer != null) {
                    t.Status = "5";
                    t.EngineerId = engineer;
                }
                store().Tasks.add(t);
            }
        }
    }

    static List<Store.Task> tasks(Predicate<Store.Task> p) {
        synchronized (store()) {
            return Store.all(store().Tasks, p);
        }
    }
}
