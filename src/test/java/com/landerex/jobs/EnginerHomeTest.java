/*
 * Drives the engineer home screen through Robolectric and checks it against the shared Store. It
 * covers the profile refresh, CountService's location report, a push intent routed to the task
 * list, the update check run only on request, and exit on a double back press. Each test starts
 * with logIn, which leaves the finished login screen; next then yields the activity that screen
 * started. Store reads and edits are made under synchronized(store()), so a user's edits and its
 * JSON snapshot are taken as one step.
 */
package com.landerex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.google.gson.JsonObject;
import com.landerex.JobTest;
import com.landerex.activity.R;
import com.landerex.activity.enginer.MainEnginerActivity;
import com.landerex.activity.enginer.login.LoginEnginerActivity;
import com.landerex.activity.enginer.order.MyTaskActivity;
import com.landerex.service.CountService;
import com.landerex.util.MyShared;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

/** The engineer home: profile refresh, location reporting, push start, update check, exit. */
public class EnginerHomeTest extends JobTest {

    /** Home → engineer tile → logs in as 13800000006; returns the finished login screen. */
    private Activity logIn() {
        Activity login = loginScreen(R.id.m_item4, LoginEnginerActivity.class);
        logIn(login, "13800000006", "123456");
        // Callers pass the finished login screen to next, which yields the MainEnginerActivity it
        // started.
        return login;
    }

    // J21 engineer home: header from the profile refresh; CountService reports the location fix
    @Test
    public void homeRefreshesProfileAndReportsLocation() {
        Activity login = logIn();
        JsonObject u;
        // The name and GrabSingNum are changed before the home opens, so the header can only match
        // if it came from the profile refresh. The snapshot u is taken after the edits, so the
        // expected figures match what the server sends.
        synchronized (store()) {
            store().user("u6001").UserName = "张伟强";
            store().user("u6001").GrabSingNum = 4;
            u = store().userJson(store().user("u6001"));
        }
        // Without clearing the cache, an avatar cached by an earlier test could satisfy the wait
        // below.
        ImageLoader.getInstance().clearMemoryCache();
        Activity home = next(login, MainEnginerActivity.class);
        waitFor("refresh", () -> "张伟强".equals(text(home, R.id.m_name)));
        // Matched by prefix because a memory-cache key may carry more after the URL.
        waitFor("avatar", () -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .anyMatch(k -> k.startsWith("http://203.0.113.10:8011/Upload/HeadImg/u6001.png")));
        assertEquals("完成" + u.get("CompleteOrderNum").getAsString() + "单", text(home, R.id.m_tv1));
        assertEquals(u.get("Grade").getAsString(), text(home, R.id.m_tv2));
        // The edited value 4 must reach shared preferences as the string "4", which shows the
        // refresh also saved the profile locally.
        assertEquals("4", MyShared.GetString(home, "user.default.GrabSingNum"));

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CountService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CountService.class, service).create();
        // The report is asynchronous, so longitude is polled first; latitude is then read once
        // under the lock.
        waitFor("location", () -> "116.403963".equals(store().user("u6001").Loe));
        synchronized (store()) {
            assertEquals("39.915119", store().user("u6001").Lae);
        }
    }

    // J42 a push (PushType "1") opens the task list
    @Test
    public void pushOpensTaskList() {
        next(logIn(), MainEnginerActivity.class);
        // A second home opened with PushType "1" stands for a tapped push; it must start
        // MyTaskActivity itself.
        Activity pushed = open(MainEnginerActivity.class, new Intent().putExtra("PushType", "1"));
        MyTaskActivity tasks = next(pushed, MyTaskActivity.class);
        assertEquals("我的任务", tasks.m_title.getText().toString());
        assertFalse(tasks.isFinishing());
    }

    /** Records the update check instead of the stand-in SDK. */
    @Implements(BDAutoUpdateSDK.class)
    public static class UpdateCheck {
        /**
         * Static, so it keeps its value between tests; the test resets it first.
         */
        static Context asked;

        /**
         * Replaces the SDK's static method for tests that name this shadow. It only records the
         * context and never calls the callback, so no update UI runs.
         */
        @Implementation
        public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
            asked = context;
        }
    }

    // J59 started with extra "update" the home runs the update check, otherwise not
    @Test
    @Config(shadows = UpdateCheck.class)
    public void updateExtraRunsUpdateCheck() {
        UpdateCheck.asked = null;
        next(logIn(), MainEnginerActivity.class);
        // The home reached by login carries no "update" extra, so no check may have run.
        assertNull(UpdateCheck.asked);
        // The extra's value is empty and the check still runs, so the home reacts to the key being
        // present.
        Activity home = open(MainEnginerActivity.class, new Intent().putExtra("update", ""));
        assertSame(home, UpdateCheck.asked);
    }

    // J58 two back presses within two seconds end the app; the first shows the prompt
    @Test
    public void doubleBackExitsApp() {
        Activity home = next(logIn(), MainEnginerActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // True means the home consumed the first press instead of finishing.
        assertTrue(home.dispatchKeyEvent(back));
        assertEquals("再按一次退出程序", toast());
        // The previous manager is restored in finally so that later tests can exit normally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, including resetting the manager in finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception carrying the status, so the JVM keeps
                // running and the test can expect status 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // No time has advanced since the first press, so this counts as the second press
            // within two seconds.
            home.dispatchKeyEvent(back);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The exit threw and cut the handler short, so the process kill recorded here must have
        // happened before System.exit.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
