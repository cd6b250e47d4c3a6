package com.landerex.jobs;

import static com.landerex.JobTest.settle;
import static com.landerex.JobTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.widget.PullToRefreshListView;

/** Reads and taps the rows of a screen's list as the list draws them (the job tests share these). */
final class Rows {

    private Rows() {
    }

    static ListView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    /** The list of a screen or of one of its tabs (a fragment's view): a pull-to-refresh list's or a plain one. */
    static ListView list(View root) {
        View v = root.findViewById(R.id.m_listview);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getListView() : (ListView) v;
    }

    /** The list, once it holds n rows. */
    static ListView rows(View root, int n) {
        ListView lv = list(root);
        waitFor(n + " rows", () -> count(lv) == n);
        return lv;
    }

    static ListView rows(Activity a, int n) {
        return rows(a.getWindow().getDecorView(), n);
    }

    /** The list, once it holds rows. */
    static ListView listOf(View root) {
        ListView lv = list(root);
        waitFor("rows", () -> count(lv) > 0);
        return lv;
    }

    static ListView listOf(Activity a) {
        return listOf(a.getWindow().getDecorView());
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

    /** Taps row i (after any header) as a user would. */
    static void tapRow(ListView lv, int i) {
        int p = lv.getHeaderViewsCount() + i;
        assertTrue(lv.performItemClick(row(lv, i), p, lv.getAdapter().getItemId(p)));
        settle();
    }

    /** Taps the list's footer ("load more"), as a user at the end of the list would. */
    static void loadMore(ListView lv) {
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        settle();
    }

    /** The index of the first row whose texts contain all the given strings, or -1. */
    static int indexOf(ListView lv, String... texts) {
        for (int i = 0; i < count(lv); i++) {
            String all = allText(row(lv, i));
            boolean hit = true;
            for (String t : texts) {
                hit &= all.contains(t);
            }
            if (hit) {
                return i;
            }
        }
        return -1;
    }

    /** The first row whose texts contain all the given strings. */
    static View row(ListView lv, String... texts) {
        return row(lv, found(lv, texts));
    }

    /** Taps the first row whose texts contain all the given strings. */
    static void tapRow(ListView lv, String... texts) {
        tapRow(lv, found(lv, texts));
    }

    private static int found(ListView lv, String... texts) {
        int i = indexOf(lv, texts);
        assertTrue("no row with " + String.join(", ", texts), i >= 0);
        return i;
    }

    private static String allText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(allText(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
