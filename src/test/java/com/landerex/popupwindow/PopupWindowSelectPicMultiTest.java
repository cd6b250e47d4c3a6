/*
 * Checks that the photo-source popup reports the chosen source to its ICustomListener and closes.
 * Three popups are opened in turn at the bottom of the activity's decor view: the first is tapped
 * on m_tv1, the second has its pick row hidden and is tapped on m_tv0, and the third is cancelled.
 * The listener's recorded codes must come out as [1, 0].
 */
package com.landerex.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.landerex.activity.R;
import com.landerex.util.ICustomListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Adding a photo (profile head, parts request, repair reports): camera = 0, gallery = 1. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowSelectPicMultiTest {

    @Test
    public void cameraAndGalleryReportTheirCodeAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> codes = new ArrayList<Integer>();
        // Only the type argument is recorded; obj and position are ignored.
        ICustomListener listener = new ICustomListener() {
            public void onCustomListener(int type, Object obj, int position) {
                codes.add(type);
            }
        };
        View anchor = activity.getWindow().getDecorView();
        PopupWindowSelectPicMulti pop = new PopupWindowSelectPicMulti(activity, listener);
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        pop.getContentView().findViewById(R.id.m_tv1).performClick();
        assertFalse(pop.isShowing());

        pop = new PopupWindowSelectPicMulti(activity, listener);
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // hidePick must leave m_tv1 GONE, so only the camera row can be tapped.
        pop.hidePick(); // the repair reports take camera photos only
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.m_tv1).getVisibility());
        pop.getContentView().findViewById(R.id.m_tv0).performClick();
        pop = new PopupWindowSelectPicMulti(activity, listener);
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Cancel closes the popup without calling the listener, which is why only two codes are
        // recorded for three popups.
        pop.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(pop.isShowing());
        assertEquals("[1, 0]", codes.toString());
    }
}
