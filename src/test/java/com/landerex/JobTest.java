package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.landerex.activity.MainActivity;
import com.landerex.activity.R;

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

    /** The comma list names n pictures under the folder, each stored on the backend stand-in. */
    protected static void storedPhotos(String list, String folder, int n) {
        String[] photos = list.split(",");
        assertEquals(list, n, photos.length);
        for (String p : photos) {
            assertTrue(p, p.startsWith(folder) && store().files.containsKey(p) && store().files.get(p).length > 0);
        }
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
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
    public static void settle() {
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

    /** The screen as the system builds it again from its saved state, say after the phone is turned. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T a) {
        for (ActivityController<?> c : opened) {
            if (c.get() == a) {
                return (T) c.recreate().get();
            }
        }
        throw new AssertionError("not opened here");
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

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view of a screen's tab (its fragment), by the fragment's class. */
    protected static View tab(FragmentActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** Hands the result of a finished screen back to the screen that started it, as the system would. */
    protected static void giveBack(Activity done, Activity to) {
        assertTrue(done.isFinishing());
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    /** Home screen → a role's login tile → its login screen. */
    protected <T extends Activity> T loginScreen(int tile, Class<T> screen) {
        MainActivity start = startApp();
        tap(start, tile);
        return next(start, screen);
    }

    private static void submitLogin(Activity login, String phone, String pwd) {
        type(login, R.id.m_phone, phone);
        type(login, R.id.m_password, pwd);
        tap(login, R.id.m_login);
    }

    /** Types phone and password on a login screen and logs in; returns once the screen has started the role's home. */
    protected static void logIn(Activity login, String phone, String pwd) {
        submitLogin(login, phone, pwd);
        waitFor("the role's home", () -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** On a login screen, a phone without a password is refused with the screen's message. */
    protected static void refusedWithoutPassword(Activity login, String phone) {
        type(login, R.id.m_phone, phone);
        tap(login, R.id.m_login);
        assertEquals("密码不能为空！", toast());
    }

    /** On a login screen, a wrong password is refused with the server's message. */
    protected static void refusedWithWrongPassword(Activity login, String phone, String pwd) {
        submitLogin(login, phone, pwd);
        waitFor("the refusal", () -> "账号或密码错误".equals(toast()));
    }

    /** Home screen → a role's login tile → login with phone and password → the role's home. */
    protected <T extends Activity> T logIn(int tile, Class<? extends Activity> loginScreen, String phone, String pwd,
            Class<T> home) {
        Activity login = loginScreen(tile, loginScreen);
        logIn(login, phone, pwd);
        return next(login, home);
    }

    /**
     * A form's checks in order: each step types its value into the view of that id name (none where the name
     * is empty), taps the button and expects the step's message.
     */
    protected static void checksInOrder(Activity form, int button, String[][] steps) {
        for (String[] s : steps) {
            if (!s[0].isEmpty()) {
                type(form, form.getResources().getIdentifier(s[0], "id", "com.landerex.activity"), s[1]);
            }
            tap(form, button);
            assertEquals(s[2], toast());
        }
    }
}
