package com.landerex.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.widget.PullToRefreshListView;

/** Reads the rows of a screen's list as the list draws them (for the job tests of issue 10). */
final class Rows {

    private Rows() {
    }

    static ListView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    /** The list of a screen or of one of its tabs (a fragment's view). */
    static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.m_listview)).getListView();
    }

    /** Row i (after any header) as the list draws it. */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    static String text(ListView lv, int i, int id) {
        return ((TextView) row(lv, i).findViewById(id)).getText().toString();
    }

    static int count(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Taps a row as a user would. */
    static void tap(ListView lv, int i) {
        int p = lv.getHeaderViewsCount() + i;
        lv.performItemClick(row(lv, i), p, lv.getAdapter().getItemId(p));
    }

    /** Taps the list's footer ("load more"), as a user at the end of the list would. */
    static void loadMore(Activity a) {
        ((View) a.findViewById(R.id.foot_view_layout).getParent()).performClick();
    }
}
