/*
 * Exercises PullToRefreshListView on its own, outside any screen: a 40-row ArrayAdapter inside a
 * bare activity, with an OnPullListener that only counts onRefresh and onLoad calls. Gestures are
 * fed in as synthetic MotionEvents, and the paused main looper is drained after each one, so the
 * view's posted work has run before the counters and footer text are checked. requestDone() does
 * what a screen does when a request ends, and it has to run before another refresh or load can
 * start.
 */
package com.landerex.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landerex.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The paged lists of J-list screens (news, devices, customers, tasks...): refresh, load more, end of pages. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView ptr;
    private ListView lv;
    /**
     * Forty rows overflow the screen, so selecting the last one leaves the list scrolled to its
     * end.
     */
    private final List<String> items = new ArrayList<String>();
    /**
     * Counts of onRefresh and onLoad calls; the tests assert exact numbers, so a duplicate
     * callback fails them.
     */
    private int refreshes, loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ptr = new PullToRefreshListView(activity, null);
        activity.setContentView(ptr);
        for (int i = 0; i < 40; i++) {
            items.add("item" + i);
        }
        ptr.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        ptr.setOnPullListener(new PullToRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoad() {
                loads++;
            }
        });
        lv = ptr.getListView();
        // Runs the pending layout so rows exist before any test touches them.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a DOWN, then ten MOVEs 100 ms apart that each cover a tenth of the distance, then an
     * UP at 2 s; from 50 to 500 each step is 45 px.
     */
    private void drag(View target, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    /** What each screen does first thing in dataSuccess / dataError. */
    private void requestDone() {
        ptr.setRefreshing(false);
        ptr.onRefreshComplete();
        ptr.onLoadComplete();
    }

    private String footerText() {
        return ((TextView) ptr.findViewById(R.id.tvMsg)).getText().toString();
    }

    @Test
    public void startFirstShowsRefreshingWithoutCallbackAndPullDownRefreshesOnce() {
        View progress = ptr.findViewById(R.id.pull_to_refresh_header_progressbar);
        // startFirst shows the header progress without calling onRefresh, and a pull down is
        // ignored while that first request runs.
        ptr.startFirst();
        assertEquals(0, refreshes);
        assertEquals(View.VISIBLE, progress.getVisibility());
        drag(ptr, 100, 50, 500); // ignored while the first request runs
        assertEquals(0, refreshes);

        // Only after the request ends does the progress hide and a pull down fire exactly one
        // refresh, which shows the progress again.
        requestDone();
        assertEquals(View.GONE, progress.getVisibility());
        drag(ptr, 100, 50, 500);
        assertEquals(1, refreshes);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(0, loads);
    }

    @Test
    public void reachingTheEndLoadsNextPageUntilTheLastPage() {
        requestDone();
        ptr.setHasMoreData(true);
        ptr.setPullLoadEnabled(true);
        // Jumping to the last item puts the list at its end; dragging up 50 px there, 5 px per
        // MOVE, triggers the load.
        lv.setSelection(items.size() - 1);
        idle();
        drag(lv, 100, 300, 250);
        assertEquals(1, loads);
        assertEquals("正在加载...", footerText());
        drag(lv, 100, 300, 250); // already loading
        assertEquals(1, loads);

        // Once the last page has come back with hasMoreData false and loading disabled, another
        // drag at the end does not load, and the footer shows the no-more-data text.
        requestDone();
        ptr.setHasMoreData(false);
        ptr.setPullLoadEnabled(false);
        drag(lv, 100, 300, 250);
        assertEquals(1, loads);
        assertEquals("没有更多数据了", footerText());
        assertEquals(0, refreshes);
    }

    @Test
    public void tappedRowPositionIndexesTheDataList() {
        final List<String> clicked = new ArrayList<String>();
        ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.add(items.get(position));
            }
        });
        // With the header showing, the rows sit lower, so the tap's y is worked out from the row's
        // window position minus the list's, aimed at the middle of the row.
        ptr.startFirst(); // the refresh header is showing above the rows
        idle();
        View row = lv.getChildAt(2);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int[] root = new int[2];
        ptr.getLocationInWindow(root);
        float y = at[1] - root[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y, 0));
        // Advancing the looper by a second lets the click that ListView posts after the UP run
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The listener gets position 2 for the third drawn row, so that position indexes items
        // directly, with nothing subtracted for the header.
        assertEquals("[item2]", clicked.toString());
    }
}
