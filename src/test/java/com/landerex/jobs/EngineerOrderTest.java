package com.landerex.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.landerex.activity.R;
import com.landerex.activity.enginer.MainEnginerActivity;
import com.landerex.activity.enginer.login.LoginEnginerActivity;
import com.landerex.activity.enginer.order.OrderDetailActivity;
import com.landerex.activity.enginer.order.OrderMapActivity;
import com.landerex.entity.TaskListEntity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stub.server.Store;

/**
 * Steps the engineer's order jobs share: log in, the order map, an order group's detail, list rows; fresh seed
 * data for every test (grabs and chargebacks change the stand-in's state).
 */
abstract class EngineerOrderTest extends RoleJobTest {

    /** MainActivity → engineer tile → login → the engineer's home. */
    MainEnginerActivity login(String phone) {
        return logIn(R.id.m_item4, LoginEnginerActivity.class, phone, "123456", MainEnginerActivity.class);
    }

    /** Home → order map, once its markers are drawn. */
    OrderMapActivity map(MainEnginerActivity home) {
        tap(home, R.id.m_item1);
        OrderMapActivity map = next(home, OrderMapActivity.class);
        waitFor("markers", () -> !markers(map).isEmpty());
        return map;
    }

    /** The order map's markers. */
    static List<View> markers(Activity map) {
        return markers(map.findViewById(R.id.m_mapview));
    }

    /** The marker of the order group that holds the task, or null. */
    static View marker(Activity map, String taskId) {
        for (View v : markers(map)) {
            for (TaskListEntity t : group(v).getTaskList()) {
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
        Rows.tapRow(Rows.list(detail), row);
    }

    /** The rows a list (or a pull-to-refresh list) shows, without header and footer views. */
    static List<View> rows(View list) {
        ListView lv = Rows.list(list);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < Rows.count(lv); i++) {
            views.add(Rows.row(lv, i));
        }
        return views;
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
