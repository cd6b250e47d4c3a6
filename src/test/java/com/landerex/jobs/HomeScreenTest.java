/*
 * Checks the app's home screen: each tile is tapped on a freshly started app, and the test checks
 * which screen it opens. Login tiles finish the home screen behind them, while the brand and news
 * tiles leave it open underneath. A single tile, m_item2, starts nothing.
 */
package com.landerex.jobs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.landerex.JobTest;
import com.landerex.activity.MainActivity;
import com.landerex.activity.R;
import com.landerex.activity.all.BrandActivity;
import com.landerex.activity.all.NewsListActivity;
import com.landerex.activity.changshang.login.LoginChangshangActivity;
import com.landerex.activity.company.login.LoginCompanyActivity;
import com.landerex.activity.enginer.login.LoginEnginerActivity;
import com.landerex.activity.jianguan.login.LoginJianguanActivity;
import com.landerex.activity.wuye.login.LoginWuyeActivity;

import org.junit.Test;

/** The app's start: the home screen opens, and each of its tiles opens its screen. */
public class HomeScreenTest extends JobTest {

    /**
     * Starts a new app for each tile, so each check begins from the home screen alone.
     */
    private void tileOpens(int tile, Class<? extends Activity> screen, boolean homeStays) {
        MainActivity home = startApp();
        tap(home, tile);
        Activity opened = next(home, screen);
        assertTrue(screen.getSimpleName() + " did not open", !opened.isFinishing());
        // The home screen must be finishing exactly when it is not meant to stay; homeStays false
        // means the opened screen replaces it.
        assertTrue(home.isFinishing() != homeStays);
    }

    @Test
    public void loginTilesReplaceHomeAndListTilesOpenOverIt() {
        tileOpens(R.id.m_item1, LoginJianguanActivity.class, false);
        tileOpens(R.id.m_item3, LoginChangshangActivity.class, false);
        tileOpens(R.id.m_item4, LoginEnginerActivity.class, false);
        tileOpens(R.id.m_item5, LoginWuyeActivity.class, false);
        tileOpens(R.id.m_item6, LoginCompanyActivity.class, false);
        tileOpens(R.id.m_item7, BrandActivity.class, true);
        tileOpens(R.id.m_item8, NewsListActivity.class, true);

        MainActivity home = startApp();
        tap(home, R.id.m_item2);
        // Tapping this tile starts no activity at all.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
