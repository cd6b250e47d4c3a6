/*
 * The same pull-to-refresh layout with a SwipeListView inside, made by overriding the list factory
 * that the parent constructor calls.
 */
package com.landerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.landerex.widget.swiplistview.SwipeListView;

/**
 * 同 PullToRefreshListView，内部列表的行可以左滑露出删除按钮
 */
public class PullToRefreshSwipeListView extends PullToRefreshListView {

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createListView(Context context) {
        return new SwipeListView(context);
    }

    @Override
    public SwipeListView getListView() {
        // The cast holds while createListView returns a SwipeListView.
        return (SwipeListView) super.getListView();
    }
}
