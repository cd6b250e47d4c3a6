package com.landerex.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.Marker;
import com.landerex.JobTest;
import com.landerex.entity.GrabListEntity;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.BackendServer;

/** Steps the company, property-manager and engineer-order job tests share: fresh data, home tiles, dialogs, map markers. */
abstract class RoleJobTest extends JobTest {

    /** Each test starts from the seed data (the base class starts the stand-in once per class). */
    @Before
    public void freshData() {
        server.stop();
        server = BackendServer.start(8011);
    }

    /** Each of the home's tiles opens its screen. */
    static void eachTileOpens(Activity home, int[] tiles, Class<?>[] screens) {
        for (int i = 0; i < tiles.length; i++) {
            tap(home, tiles[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The dialog shown last, once it is showing. */
    static Dialog dialog() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The markers on a map view (its children whose tag is their Marker). */
    static List<View> markers(View mapView) {
        ViewGroup map = (ViewGroup) mapView;
        List<View> views = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).getTag() instanceof Marker) {
                views.add(map.getChildAt(i));
            }
        }
        return views;
    }

    /** The order group a marker stands for. */
    static GrabListEntity group(View marker) {
        return (GrabListEntity) ((Marker) marker.getTag()).getExtraInfo().getSerializable("data");
    }
}
