/*
 * Checks that a leftward drag on the second of two rows reports one start-open for that row and
 * shifts only that row's front view left by the width the left offset leaves uncovered. Touches
 * are built by hand and sent straight to the inner SwipeListView once the main looper has laid the
 * list out.
 */
package com.landerex.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.widget.swiplistview.BaseSwipeListViewListener;
import com.landerex.widget.swiplistview.SwipeListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J-favourites (MyCollectActivity): a row swipes left to show its delete button. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshSwipeListViewTest {

    @Test
    public void swipingARowLeftOpensItByTheBackWidth() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshSwipeListView ptr = new PullToRefreshSwipeListView(activity, null);
        activity.setContentView(ptr);
        ptr.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] {"a", "b"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout row = new FrameLayout(activity);
                // The back view goes in first and has no id; each 100-px row is 100 px tall, and
                // the test reads only the view tagged R.id.front.
                row.addView(new TextView(activity), new FrameLayout.LayoutParams(-1, 100));
                TextView front = new TextView(activity);
                front.setId(R.id.front);
                row.addView(front, new FrameLayout.LayoutParams(-1, 100));
                return row;
            }
        });
        final List<String> events = new ArrayList<String>();
        SwipeListView lv = ptr.getListView();
        lv.setSwipeMode(3);
        lv.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onStartOpen(int position, int action, boolean right) {
                events.add("open" + position + right);
            }
        });
        // Runs the pending layout so the list has a width and child rows before getWidth is read
        // and touches are sent.
        shadowOf(Looper.getMainLooper()).idle();
        // An offset of width minus 80 leaves 80 px, which is the open translation the assertion
        // below expects.
        lv.setOffsetLeft(lv.getWidth() - 80);

        long t = SystemClock.uptimeMillis();
        // y=150 falls in the second 100-px row, so position 1.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 150, 0));
        // Six moves at x 230, 210 … 130, each 20 px further left and timed t+70 to t+170, make a
        // 120-px leftward drag.
        for (int x = 230; x >= 130; x -= 20) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 150, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 130, 150, 0));

        // One start-open for row 1 with right=false, so the row opened to the left.
        assertEquals("[open1false]", events.toString());
        assertEquals(-80f, lv.getChildAt(1).findViewById(R.id.front).getTranslationX(), 0.01);
        // The first row received no touches, so it stays closed.
        assertEquals(0f, lv.getChildAt(0).findViewById(R.id.front).getTranslationX(), 0.01);
    }
}
