package com.landerex.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landerex.JobTest;
import com.landerex.activity.MainActivity;
import com.landerex.activity.R;
import com.landerex.widget.PullToRefreshListView;

import org.junit.Before;

import stub.server.BackendServer;

/** Steps the company and property-manager job tests share: login, list rows, results back down the chain. */
abstract class RoleJobTest extends JobTest {

    /** Each test starts from the seed data (the base class starts the stand-in once per class). */
    @Before
    public void freshData() {
        server.stop();
        server = BackendServer.start(8011);
    }

    /** From the home screen through a role's login tile to its home. */
    <T extends Activity> T login(int tile, Class<? extends Activity> loginScreen, String phone, Class<T> home) {
        MainActivity start = startApp();
        tap(start, tile);
        Activity login = next(start, loginScreen);
        type(login, R.id.m_phone, phone);
        type(login, R.id.m_password, "123456");
        tap(login, R.id.m_login);
        waitFor("the role's home", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, home);
    }

    /** The list inside a screen's (or a fragment's) view, once it holds n rows. */
    static ListView rows(View screen, int n) {
        View v = screen.findViewById(R.id.m_listview);
        ListView lv = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getListView() : (ListView) v;
        waitFor(n + " rows", () -> count(lv) == n);
        return lv;
    }

    static ListView rows(Activity a, int n) {
        return rows(a.getWindow().getDecorView(), n);
    }

    static int count(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Row i as the list draws it. */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void tapRow(ListView lv, int i) {
        assertTrue(lv.performItemClick(row(lv, i), i, i));
        settle();
    }

    /** Scrolls to the list's end: its footer asks for the next page. */
    static void loadMore(ListView lv) {
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        settle();
    }

    /** Hands a finished screen's result to the screen that started it for a result, as the system would. */
    static void result(Activity parent, Intent request, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }
}
