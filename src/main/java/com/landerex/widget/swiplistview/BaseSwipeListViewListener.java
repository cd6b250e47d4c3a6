package com.landerex.widget.swiplistview;

/**
 * SwipeListView 的回调，默认什么也不做，按需覆盖
 */
public class BaseSwipeListViewListener {

    /** 点了行（前景层） */
    public void onClickFrontView(int position) {
    }

    /** 某行开始滑动，right 为是否向右 */
    public void onStartOpen(int position, int action, boolean right) {
    }
}
