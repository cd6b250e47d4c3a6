/*
 * Drives the maintenance-company role through the real screens in Robolectric, logging in from a
 * home tile and following each started activity with next, against the seed data in Store. The
 * tests dispatch an order group from the map to an engineer and check the stored tasks. They page
 * through customers and engineers after adding extra rows to the store, open a customer's devices
 * and repairs, and view an engineer's profile, tasks and income. They also check how quota is
 * shown and what happens to an order taken by another engineer while dispatch is under way. Store
 * is read and changed only under its lock, the same one waitFor takes.
 */
package com.landerex.jobs;

import static com.landerex.jobs.Rows.loadMore;
import static com.landerex.jobs.Rows.row;
import static com.landerex.jobs.Rows.rows;
import static com.landerex.jobs.Rows.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.landerex.activity.R;
import com.landerex.activity.all.BrandActivity;
import com.landerex.activity.all.MapDetailActivity;
import com.landerex.activity.all.NewsListActivity;
import com.landerex.activity.all.SettingActivity;
import com.landerex.activity.company.CustomerDetailActivity;
import com.landerex.activity.company.CustomerDetailList1Fragment;
import com.landerex.activity.company.CustomerDetailList2Fragment;
import com.landerex.activity.company.CustomerListActivity;
import com.landerex.activity.company.EnginerDetailActivity;
import com.landerex.activity.company.MainCompanyActivity;
import com.landerex.activity.company.UserInfoActivity;
import com.landerex.activity.company.UserListActivity;
import com.landerex.activity.company.login.LoginCompanyActivity;
import com.landerex.activity.company.paidan.PaidanMapActivity;
import com.landerex.activity.company.paidan.PaidanOrderDetailActivity;
import com.landerex.activity.company.paidan.PaidanUserListActivity;
import com.landerex.activity.enginer.my.MyMoneyListActivity;
import com.landerex.activity.enginer.order.MyTaskActivity;
import com.landerex.activity.enginer.order.MyTaskDetailActivity;
import com.landerex.activity.enginer.order.MyTopActivity;
import com.landerex.activity.enginer.order.XunjianDetailActivity;
import com.landerex.activity.enginer.order.XunjianRecordActivity;
import com.landerex.activity.wuye.MyDeviceBaoxiuDetailActivity;
import com.landerex.activity.wuye.MyDeviceDetailActivity;
import com.landerex.entity.GrabListEntity;

import org.junit.Test;

import stub.server.Store;

/** Maintenance-company jobs J05–J10 (notes/jobs.md), from the home screen, against the backend stand-in. */
public class CompanyJobTest extends RoleJobTest {

    /**
     * Logs in through the sixth home tile with the seeded company account and returns the company
     * home; the phone and password must match the store's seed data.
     */
    private MainCompanyActivity login() {
        return logIn(R.id.m_item6, LoginCompanyActivity.class, "13800000002", "123456", MainCompanyActivity.class);
    }

    /** The marker of a customer's order group (OrderType, Day), or null. */
    private static View marker(MapView map, String customer, String type, String day) {
        for (View v : markers(map)) {
            GrabListEntity g = group(v);
            // All three keys must match; the urgent group, for example, is looked up with an empty
            // type and day "3", while day "0" shows as today in the dispatch tip.
            if (g.getCustomerName().equals(customer) && type.equals(g.getOrderType()) && day.equals(g.getDay())) {
                return v;
            }
        }
        // null means the group is no longer on the map, as after a dispatch.
        return null;
    }

    // J05
    @Test
    public void companyLogsInAndOpensItsScreens() {
        // The login screen is opened on its own here so that a refused attempt can be tried before
        // the successful one.
        LoginCompanyActivity login = loginScreen(R.id.m_item6, LoginCompanyActivity.class);
        refusedWithoutPassword(login, "13800000002");
        logIn(login, "13800000002", "123456");
        MainCompanyActivity home = next(login, MainCompanyActivity.class);
        // The login screen is expected to be finishing once the company home has started.
        assertTrue(login.isFinishing());
        assertEquals("陈建国", text(home, R.id.m_name));

        // tiles and screens are paired by index, so tile i must open screen i, and both arrays
        // must keep the same order and length.
        int[] tiles = {R.id.m_item1, R.id.m_item2, R.id.m_item3, R.id.m_item4, R.id.m_item5, R.id.m_item6, R.id.m_right1};
        Class<?>[] screens = {PaidanMapActivity.class, CustomerListActivity.class, UserListActivity.class,
                NewsListActivity.class, BrandActivity.class, MyTopActivity.class, SettingActivity.class};
        eachTileOpens(home, tiles, screens);
    }

    // J06
    @Test
    public void companyDispatchesAnOrderGroupToAnEngineer() {
        MainCompanyActivity home = login();
        tap(home, R.id.m_item1);
        PaidanMapActivity map = next(home, PaidanMapActivity.class);
        MapView mapView = map.findViewById(R.id.m_mapview);
        // The markers appear only after the group request returns, and the seed data holds nine
        // groups.
        waitFor("the order groups on the map", () -> markers(mapView).size() == 9);

        // Tapping a marker fills the map's info view; here type A with two orders on day 0 gives
        // the tip with two orders and today.
        assertTrue(marker(mapView, "阳光小区", "A", "0").performClick());
        settle();
        assertEquals("阳光小区", text(mapView, R.id.m_name));
        assertEquals("A项2单（今天）", text(mapView, R.id.m_tip));
        mapView.findViewById(R.id.m_grab).performClick();
        PaidanUserListActivity engineers = next(map, PaidanUserListActivity.class);
        ListView list = rows(engineers, 2);
        View zhang = row(list, 0);
        assertEquals("张伟", text(zhang, R.id.m_name));
        assertEquals("操作证号：T-3301-0001", text(zhang, R.id.m_no));
        // Each engineer row shows the remaining daily quota, and the first seeded engineer can
        // take 3 today.
        assertEquals("今日可接3单", text(zhang, R.id.m_count));
        zhang.findViewById(R.id.m_paidan).performClick();
        PaidanOrderDetailActivity detail = next(engineers, PaidanOrderDetailActivity.class);
        assertEquals("今日还可以派3单", text(detail, R.id.m_sel_tip));

        tap(detail, R.id.m_grab);
        assertEquals("请至少选择1项", toast());
        ListView orders = rows(detail, 2);
        tapRow(orders, 0);
        tapRow(orders, 1);
        // Selecting both orders of the group updates the count label to two.
        assertEquals("已选2项", text(detail, R.id.m_sel));
        tap(detail, R.id.m_grab);
        Dialog done = dialog();
        assertEquals("A项2单", text(done, R.id.m_tip));
        // The remaining quota drops by the two orders dispatched: 3 minus 2 leaves 1.
        assertEquals("（今天还可派1单）", text(done, R.id.m_tip1));
        // Status 5 with the engineer's id is what the dispatch is expected to leave on both tasks;
        // the lock is held because requests run on background threads.
        synchronized (store()) {
            for (String id : new String[] {"t101", "t102"}) {
                assertEquals("5", store().task(id).Status);
                assertEquals("u6001", store().task(id).EngineerId);
            }
        }

        // giveBack asserts each screen is finishing, so m_submit2 must have finished the detail
        // screen and its result must finish the engineer list; the map then drops from 9 groups to
        // 8.
        done.findViewById(R.id.m_submit2).performClick();
        giveBack(detail, engineers);
        giveBack(engineers, map);
        waitFor("the map without the dispatched group", () -> markers(mapView).size() == 8);
        assertEquals(null, marker(mapView, "阳光小区", "A", "0"));
    }

    /**
     * Shared opening of the customer tests: login, then the customer list, then the first
     * customer's detail.
     */
    private CustomerDetailActivity sunshineCustomer() {
        MainCompanyActivity home = login();
        tap(home, R.id.m_item2);
        CustomerListActivity customers = next(home, CustomerListActivity.class);
        tapRow(rows(customers, 2), 0);
        return next(customers, CustomerDetailActivity.class);
    }

    // J07
    @Test
    public void companyBrowsesCustomersAndACustomersDevices() {
        // Fifteen extra customers of company c1 go in before login, which with the two seeded ones
        // makes 17 and forces a second page.
        synchronized (store()) {
            for (int i = 1; i <= 15; i++) {
                Store.Customer c = new Store.Customer();
                c.Id = "k9" + i;
                c.Name = "新客户" + i;
                c.CompanyId = "c1";
                store().Customers.add(c);
            }
        }
        MainCompanyActivity home = login();
        tap(home, R.id.m_item2);
        CustomerListActivity customers = next(home, CustomerListActivity.class);
        // The first page holds 15 of the 17 rows, and loadMore brings the last two.
        ListView list = rows(customers, 15);
        loadMore(list);
        rows(customers, 17);
        // Row 16, the last, is the fifteenth added customer with no devices, while row 0 is still
        // the seeded customer with seven.
        assertEquals("新客户15", text(row(list, 16), R.id.m_name));
        assertEquals("设备：0台", text(row(list, 16), R.id.m_count));
        assertEquals("阳光小区", text(row(list, 0), R.id.m_name));
        assertEquals("设备：7台", text(row(list, 0), R.id.m_count));

        tapRow(list, 0);
        CustomerDetailActivity detail = next(customers, CustomerDetailActivity.class);
        // The devices list lives in a fragment, so it is found through tab rather than on the
        // activity.
        ListView devices = rows(tab(detail, CustomerDetailList1Fragment.class), 7);
        assertEquals("1号楼1号梯", text(row(devices, 0), R.id.m_addr));
        assertEquals("正常", text(row(devices, 0), R.id.m_status));
        tapRow(devices, 0);
        MyDeviceDetailActivity device = next(detail, MyDeviceDetailActivity.class);
        assertEquals("编号：DT-0101", text(device, R.id.m_tv2));
        ListView records = rows(device, 2);
        assertEquals("A项", text(row(records, 0), R.id.m_name));
        assertEquals("说明：紧固导靴", text(row(records, 1), R.id.m_tip));
        tapRow(records, 0);
        XunjianDetailActivity record = next(device, XunjianDetailActivity.class);
        assertEquals("例行保养，运行正常", text(record, R.id.m_tv7));
    }

    // J08
    @Test
    public void companySeesACustomersRepairsAndLocatesTheEngineer() {
        CustomerDetailActivity detail = sunshineCustomer();
        // m_layout2 switches to the repairs tab, the second fragment.
        tap(detail, R.id.m_layout2);
        ListView repairs = rows(tab(detail, CustomerDetailList2Fragment.class), 4);
        assertEquals("物业急修确认", text(row(repairs, 1), R.id.m_status));
        assertEquals("未评价", text(row(repairs, 3), R.id.m_status));

        // The engineer of row 3 has no stored position, so only a toast follows; row 1's engineer
        // has one, so the map opens with its coordinates as string extras.
        row(repairs, 3).findViewById(R.id.m_addr_map).performClick();
        waitFor("the missing position", () -> "暂无该工程师的位置".equals(toast()));
        row(repairs, 1).findViewById(R.id.m_addr_map).performClick();
        waitFor("the map", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapDetailActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("30.2750", map.getStringExtra("Latitude"));
        assertEquals("120.1560", map.getStringExtra("Longitude"));
        assertEquals("阳光小区", map.getStringExtra("title"));
        assertFalse(map.getBooleanExtra("isDaohang", false));

        // The map intent was already taken off the queue by getNextStartedActivity above, so null
        // here means row 0 started nothing.
        tapRow(repairs, 0);
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        tapRow(repairs, 1);
        MyDeviceBaoxiuDetailActivity repair = next(detail, MyDeviceBaoxiuDetailActivity.class);
        assertEquals("故障回复：更换轿厢照明灯管", text(repair, R.id.m_tv7));
    }

    // J09
    @Test
    public void companyBrowsesItsEngineersAndAProfile() {
        // Ten extra engineers of type 6 in company c1 go in before login, which with the two
        // seeded ones lets the list page from 10 rows to 12.
        synchronized (store()) {
            for (int i = 1; i <= 10; i++) {
                Store.User u = new Store.User();
                u.Id = "u69" + i;
                u.Type = "6";
                u.Cid = "c1";
                u.UserName = "新工程师" + i;
                store().Users.add(u);
            }
        }
        MainCompanyActivity home = login();
        tap(home, R.id.m_item3);
        UserListActivity engineers = next(home, UserListActivity.class);
        ListView list = rows(engineers, 10);
        loadMore(list);
        rows(engineers, 12);
        assertEquals("新工程师10", text(row(list, 11), R.id.m_name));
        assertEquals("操作证号：T-3301-0001", text(row(list, 0), R.id.m_no));

        tapRow(list, 0);
        EnginerDetailActivity detail = next(engineers, EnginerDetailActivity.class);
        assertEquals("张伟", text(detail, R.id.m_name));
        assertEquals("完成3单", text(detail, R.id.m_tv1));
        assertEquals("初级工程师", text(detail, R.id.m_tv2));
        synchronized (store()) {
            // The expected label is built from the store's own monthIncome with two decimals, so
            // it follows whatever the seed data adds up to.
            assertEquals(String.format("本月收入：%.2f", store().monthIncome("u6001")), text(detail, R.id.m_money));
        }
        // The rating is a float, so it is compared with a 0.01 tolerance.
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.m_retingbar)).getRating(), 0.01f);

        // Tapping the name opens the engineer's full profile.
        tap(detail, R.id.m_name);
        UserInfoActivity info = next(detail, UserInfoActivity.class);
        assertEquals("先生", text(info, R.id.m_tv2));
        assertEquals("330106199001011234", text(info, R.id.m_tv4));
        assertEquals("zhangwei@example.com", text(info, R.id.m_tv6));
    }

    // J10
    @Test
    public void companyViewsAnEngineersTasksRecordsAndIncome() {
        MainCompanyActivity home = login();
        tap(home, R.id.m_item3);
        UserListActivity engineers = next(home, UserListActivity.class);
        tapRow(rows(engineers, 2), 0);
        EnginerDetailActivity detail = next(engineers, EnginerDetailActivity.class);

        tap(detail, R.id.m_item1);
        MyTaskActivity tasks = next(detail, MyTaskActivity.class);
        // The task screen is reused here for another user's tasks, which its title shows.
        assertEquals("他的任务", text(tasks, R.id.m_title));
        rows(tasks, 2);
        // m_layout2 switches the task screen to its second list, which holds one group.
        tap(tasks, R.id.m_layout2);
        ListView today = rows(tasks, 1);
        assertEquals("阳光小区", text(row(today, 0), R.id.m_name));
        row(today, 0).findViewById(R.id.m_grab).performClick();
        MyTaskDetailActivity group = next(tasks, MyTaskDetailActivity.class);
        // Opened by the company, the group detail is expected to have its m_tuidan view gone.
        assertEquals(View.GONE, group.findViewById(R.id.m_tuidan).getVisibility());

        // The engineer detail is still open underneath, so its other tiles can be tapped one after
        // another.
        tap(detail, R.id.m_item2);
        XunjianRecordActivity records = next(detail, XunjianRecordActivity.class);
        rows(records, 2);
        tap(detail, R.id.m_item3);
        MyMoneyListActivity money = next(detail, MyMoneyListActivity.class);
        assertEquals("收支明细", text(money, R.id.m_title));
        ListView list = rows(money, 5);
        assertEquals("阳光小区 A项", text(row(list, 0), R.id.m_status));
    }

    // Remaining quota: an engineer who holds his day's quota is shown full and cannot be chosen.
    @Test
    public void engineerListShowsEachOnesRemainingQuota() {
        // With GrabSingNum 2 for u6001, the first row is expected full, shown in orange with the
        // dispatch button invisible, while the second row stays green with 5 left.
        synchronized (store()) {
            store().user("u6001").GrabSingNum = 2;
        }
        MainCompanyActivity home = login();
        tap(home, R.id.m_item1);
        PaidanMapActivity map = next(home, PaidanMapActivity.class);
        MapView mapView = map.findViewById(R.id.m_mapview);
        waitFor("the order groups on the map", () -> markers(mapView).size() == 9);
        marker(mapView, "金色家园", "B", "0").performClick();
        mapView.findViewById(R.id.m_grab).performClick();
        PaidanUserListActivity engineers = next(map, PaidanUserListActivity.class);
        ListView list = rows(engineers, 2);

        TextView full = row(list, 0).findViewById(R.id.m_count);
        assertEquals("已接满", full.getText().toString());
        assertEquals(engineers.getResources().getColor(R.color.ltv_orange), full.getCurrentTextColor());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.m_paidan).getVisibility());
        TextView free = row(list, 1).findViewById(R.id.m_count);
        assertEquals("今日可接5单", free.getText().toString());
        assertEquals(engineers.getResources().getColor(R.color.ltv_green), free.getCurrentTextColor());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.m_paidan).getVisibility());
    }

    // An urgent order another engineer took while the company was choosing: the "taken" dialog, nothing assigned.
    @Test
    public void dispatchOfAnOrderTakenMeanwhileShowsItTaken() {
        MainCompanyActivity home = login();
        tap(home, R.id.m_item1);
        PaidanMapActivity map = next(home, PaidanMapActivity.class);
        MapView mapView = map.findViewById(R.id.m_mapview);
        waitFor("the order groups on the map", () -> markers(mapView).size() == 9);
        // The urgent group is keyed by an empty type and day "3".
        marker(mapView, "金色家园", "", "3").performClick();
        mapView.findViewById(R.id.m_grab).performClick();
        PaidanUserListActivity engineers = next(map, PaidanUserListActivity.class);
        row(rows(engineers, 2), 1).findViewById(R.id.m_paidan).performClick();
        PaidanOrderDetailActivity detail = next(engineers, PaidanOrderDetailActivity.class);
        tapRow(rows(detail, 1), 0);
        // Between choosing and dispatching, the order is given to another engineer in the store,
        // as if taken elsewhere.
        synchronized (store()) {
            store().task("t109").Status = "5";
            store().task("t109").EngineerId = "u6003";
        }
        tap(detail, R.id.m_grab);
        Dialog taken = dialog();
        assertEquals("此单已被抢了", text(taken, R.id.m_status));
        assertEquals("急修项1单", text(taken, R.id.m_tip));
        // The taken dialog hides m_layout, and the store still names the other engineer, so the
        // dispatch assigned nothing.
        assertEquals(View.GONE, taken.findViewById(R.id.m_layout).getVisibility());
        synchronized (store()) {
            assertEquals("u6003", store().task("t109").EngineerId);
        }
    }
}
