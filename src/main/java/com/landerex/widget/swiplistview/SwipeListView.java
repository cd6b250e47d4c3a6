/*
 * Tracks one row per gesture. On down it finds the row under the finger and its front view. On a
 * mostly horizontal move past the slop it starts a swipe and asks the parent not to intercept. It
 * then moves the front view, clamped between closed and fully open, and snaps it on release. Item
 * clicks become onClickFrontView calls.
 */
package com.landerex.widget.swiplistview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landerex.activity.R;

/**
 * 行可横向滑动的列表：行布局里 id 为 front 的前景层跟着手指左移，
 * 松手时过半即停在打开位置（只留下 offsetLeft 宽），露出下面 back 层的按钮。
 */
public class SwipeListView extends ListView {

    /**
     * Only BOTH and LEFT let checkSwipe start a swipe; NONE and RIGHT leave rows fixed.
     */
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;

    /**
     * Defaults to NONE, so no row swipes until setSwipeMode is called.
     */
    private int mSwipeMode = SWIPE_MODE_NONE;
    private float mOffsetLeft;
    private boolean mCloseAllWhenMove;
    private BaseSwipeListViewListener mListener;
    private int mTouchSlop;
    private float mDownX, mDownY, mStartX;
    private int mDownPosition;
    private View mFront;
    private boolean mSwiping;

    public SwipeListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Set through super at construction; a later setOnItemClickListener call on this list
        // replaces it and stops onClickFrontView.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onClickFrontView(position);
                }
            }
        });
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        mListener = listener;
    }

    public void setSwipeMode(int swipeMode) {
        mSwipeMode = swipeMode;
    }

    /** 打开时前景层留在屏幕上的宽度 */
    public void setOffsetLeft(float offsetLeft) {
        mOffsetLeft = offsetLeft;
    }

    public void setSwipeCloseAllItemsWhenMoveList(boolean close) {
        mCloseAllWhenMove = close;
    }

    public void closeOpenedItems() {
        // Only rows currently present as children are reset.
        for (int i = 0; i < getChildCount(); i++) {
            View front = getChildAt(i).findViewById(R.id.front);
            if (front != null) {
                front.setTranslationX(0);
            }
        }
    }

    private float openDistance() {
        // Example: width 1080 with offsetLeft 200 gives an open distance of 880.
        return getWidth() - mOffsetLeft;
    }

    /** 记下按下的行；横向拖过阈值即开始滑动这一行，返回是否正在滑动 */
    private boolean checkSwipe(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
            View row = mDownPosition == INVALID_POSITION ? null
                    : getChildAt(mDownPosition - getFirstVisiblePosition());
            mFront = row == null ? null : row.findViewById(R.id.front);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mSwiping) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (mFront != null && (mSwipeMode == SWIPE_MODE_BOTH || mSwipeMode == SWIPE_MODE_LEFT)
                    && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                if (mListener != null) {
                    // The action argument is always 0, and right reports dx > 0, even in LEFT
                    // mode, where the front view can only move left.
                    mListener.onStartOpen(mDownPosition, 0, dx > 0);
                }
                // Starting from the current translation lets an open row be dragged shut.
                mStartX = mFront.getTranslationX();
                mSwiping = true;
                // Keeps an enclosing layout, such as the pull-to-refresh parent, from taking over
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (mCloseAllWhenMove && Math.abs(dy) > mTouchSlop) {
                closeOpenedItems();
            }
        }
        return mSwiping;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return checkSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Read before checkSwipe, which may flip it, to tell whether this event began the swipe.
        boolean wasSwiping = mSwiping;
        if (!checkSwipe(ev)) {
            return super.onTouchEvent(ev);
        }
        if (!wasSwiping) {
            // 列表自己收到过按下，取消它的点击和长按
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        // Clamp example with open distance 880 and start 0: a drag of -1000 gives -880, and a drag
        // of +50 gives 0.
        float x = Math.max(-openDistance(), Math.min(0, mStartX + ev.getX() - mDownX));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mFront.setTranslationX(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSwiping = false;
                // Snap example: at -500, past half of 880, the row opens to -880; at -300 it
                // closes to 0.
                mFront.setTranslationX(x < -openDistance() / 2 ? -openDistance() : 0);
                break;
        }
        return true;
    }
}
