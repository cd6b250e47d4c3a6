package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.landerex.activity.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.BackendServer;
import stub.server.Store;

/**
 * Base of the job tests: each test class gets the backend stand-in on 127.0.0.1:8011 (the server_url
 * setting) with fresh seed data; the app is started from MainActivity and driven screen by screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected static BackendServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(8011);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
    }

    protected static Store store() {
        return server.store();
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (server.store()) {
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets pending requests finish and their replies reach the screen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's start: the home screen. */
    protected MainActivity startApp() {
        return open(MainActivity.class, new Intent());
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        intent.setClassName("com.landerex.activity", cls.getName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    /** Opens the screen that the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** Clicks a view found by id, then lets the screen settle. */
    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        assertTrue(v.performClick());
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
