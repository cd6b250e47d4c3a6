package com.landerex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.landerex.activity.MainActivity;
import com.landerex.activity.R;
import com.landerex.activity.all.BrandActivity;
import com.landerex.activity.all.NewsListActivity;
import com.landerex.activity.all.SettingActivity;
import com.landerex.activity.company.CustomerListActivity;
import com.landerex.activity.company.MainCompanyActivity;
import com.landerex.activity.company.UserListActivity;
import com.landerex.activity.company.login.LoginCompanyActivity;
import com.landerex.activity.company.paidan.PaidanMapActivity;
import com.landerex.activity.company.paidan.PaidanOrderDetailActivity;
import com.landerex.activity.company.paidan.PaidanUserListActivity;
import com.landerex.activity.enginer.order.MyTopActivity;
import com.landerex.entity.GrabListEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.Store;

/** Maintenance-company jobs J05–J10 (notes/jobs.md), from the home screen, against the backend stand-in. */
public class CompanyJobTest extends RoleJobTest {

    private MainCompanyActivity login() {
        return login(R.id.m_item6, LoginCompanyActivity.class, "13800000002", MainCompanyActivity.class);
    }

    /** The marker views on the map. */
    private static List<View> markers(MapView map) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).getTag() instanceof Marker) {
                views.add(map.getChildAt(i));
            }
        }
        return views;
    }

    private static GrabListEntity group(View marker) {
        return (GrabListEntity) ((Marker) marker.getTag()).getExtraInfo().getSerializable("data");
    }

    /** The marker of a customer's order group (OrderType, Day), or null. */
    private static View marker(MapView map, String customer, String type, String day) {
        for (View v : markers(map)) {
            GrabListEntity g = group(v);
            if (g.getCustomerName().equals(customer) && type.equals(g.getOrderType()) && day.equals(g.getDay())) {
                return v;
            }
        }
        return null;
    }

    private static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    // J05
    @Test
    public void companyLogsInAndOpensItsScreens() {
        MainActivity start = startApp();
        tap(start, R.id.m_item6);
        LoginCompanyActivity login = next(start, LoginCompanyActivity.class);
        type(login, R.id.m_phone, "13800000002");
        tap(login, R.id.m_login);
        assertEquals("密码不能为空！", toast());
        type(login, R.id.m_password, "123456");
        tap(login, R.id.m_login);
        waitFor("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainCompanyActivity home = next(login, MainCompanyActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("陈建国", text(home, R.id.m_name));

        int[] tiles = {R.id.m_item1, R.id.m_item2, R.id.m_item3, R.id.m_item4, R.id.m_item5, R.id.m_item6, R.id.m_right1};
        Class<?>[] screens = {PaidanMapActivity.class, CustomerListActivity.class, UserListActivity.class,
                NewsListActivity.class, BrandActivity.class, MyTopActivity.class, SettingActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(home, tiles[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // J06
    @Test
    public void companyDispatchesAnOrderGroupToAnEngineer() {
        MainCompanyActivity home = login();
        tap(home, R.id.m_item1);
        PaidanMapActivity map = next(home, PaidanMapActivity.class);
        MapView mapView = map.findViewById(R.id.m_mapview);
        waitFor("the order groups on the map", () -> markers(mapView).size() == 9);

        assertTrue(marker(mapView, "阳光小区", "A", "0").performClick());
        settle();
        assertEquals("阳光小区", text(mapView, R.id.m_name));
        assertEquals("A项2单（今天）", text(mapView, R.id.m_tip));
        mapView.findViewById(R.id.m_grab).performClick();
        Intent toEngineers = shadowOf(map).peekNextStartedActivity();
        PaidanUserListActivity engineers = next(map, PaidanUserListActivity.class);
        ListView list = rows(engineers, 2);
        View zhang = row(list, 0);
        assertEquals("张伟", text(zhang, R.id.m_name));
        assertEquals("操作证号：T-3301-0001", text(zhang, R.id.m_no));
        assertEquals("今日可接3单", text(zhang, R.id.m_count));
        zhang.findViewById(R.id.m_paidan).performClick();
        Intent toDetail = shadowOf(engineers).peekNextStartedActivity();
        PaidanOrderDetailActivity detail = next(engineers, PaidanOrderDetailActivity.class);
        assertEquals("今日还可以派3单", text(detail, R.id.m_sel_tip));

        tap(detail, R.id.m_grab);
        assertEquals("请至少选择1项", toast());
        ListView orders = rows(detail, 2);
        tapRow(orders, 0);
        tapRow(orders, 1);
        assertEquals("已选2项", text(detail, R.id.m_sel));
        tap(detail, R.id.m_grab);
        waitFor("the dispatch dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("A项2单", dialogText(done, R.id.m_tip));
        assertEquals("（今天还可派1单）", dialogText(done, R.id.m_tip1));
        synchronized (store()) {
            for (String id : new String[] {"t101", "t102"}) {
                assertEquals("5", store().task(id).Status);
                assertEquals("u6001", store().task(id).EngineerId);
            }
        }

        done.findViewById(R.id.m_submit2).performClick();
        result(engineers, toDetail, detail);
        result(map, toEngineers, engineers);
        waitFor("the map without the dispatched group", () -> markers(mapView).size() == 8);
        assertEquals(null, marker(mapView, "阳光小区", "A", "0"));
    }
}
