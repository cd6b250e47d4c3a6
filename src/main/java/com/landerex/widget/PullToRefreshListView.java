/*
 * Vertical layout holding a header row and an inner ListView whose footer row shows loading state.
 * Touches are intercepted to drag the header open while the list is at its top. Releasing past the
 * header height calls onRefresh, and the caller ends the refresh with onRefreshComplete. A
 * next-page load starts when the list settles on its last row or the footer is tapped. It runs
 * only while paging is enabled, more data remains and nothing else is running. The caller ends it
 * with onLoadComplete and setHasMoreData.
 */
package com.landerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landerex.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部加载更多的列表。刷新头放在内部 ListView 之外，
 * 所以 onItemClick 的 position 就是数据的下标；底部提示是不可选中的 footer。
 */
public class PullToRefreshListView extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnPullListener {
        /** 下拉刷新（调用方从第一页重新加载） */
        void onRefresh();

        /** 加载下一页 */
        void onLoad();
    }

    private ListView mListView;
    private View mHeader;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    private View mFooter;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    private OnPullListener mListener;
    /**
     * True from setRefreshing(true) until setRefreshing(false); while set, it blocks new pulls and
     * page loads.
     */
    private boolean mRefreshing;
    /**
     * Set by startLoad and cleared by onLoadComplete, so a second load cannot start in the
     * meantime.
     */
    private boolean mLoading;
    private boolean mHasMoreData = true;
    // 有下一页时调用方才打开
    private boolean mPullLoadEnabled = false;
    /**
     * Whether the current gesture has become a pull on the header; reset on each down.
     */
    private boolean mPulling;
    private float mDownY;
    private int mTouchSlop;
    // 刷新头的高度，下拉超过它松手即刷新
    private int mHeaderHeight;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, for example 120 px at density 2.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeader = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        mHeaderHint = (TextView) mHeader.findViewById(R.id.pull_to_refresh_header_hint_textview);
        mHeaderTime = (TextView) mHeader.findViewById(R.id.pull_to_refresh_header_time);
        mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.pull_to_refresh_header_progressbar);
        // Height 0 hides the header until a pull or a refresh sets it.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mListView = createListView(context);
        // Weight 1 makes the list take the remaining height.
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // Inflated against the list only for its layout params; it is attached below as a footer.
        View footer = inflater.inflate(R.layout.pull_to_refresh_footer_layout, mListView, false);
        // updateFooter shows or hides this inner layout; the footer row itself stays in the list.
        mFooter = footer.findViewById(R.id.foot_view_layout);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.pbLoading);
        mFooterText = (TextView) footer.findViewById(R.id.tvMsg);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoad();
            }
        });
        // Added as not selectable, so taps on it do not reach onItemClick and data positions stay
        // unchanged.
        mListView.addFooterView(footer, null, false);
        mListView.setOnScrollListener(this);
        // The list starts not loading, with more data and paging off, so the footer starts hidden.
        updateFooter();
    }

    protected ListView createListView(Context context) {
        return new ListView(context);
    }

    public ListView getListView() {
        return mListView;
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    /** 首次加载：只显示刷新中的头部，不回调 onRefresh（调用方随后自己发请求） */
    public void startFirst() {
        setRefreshing(true);
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // Refreshing shows the header at full height with a progress bar; otherwise the header
        // collapses to 0.
        setHeaderHeight(refreshing ? mHeaderHeight : 0);
        mHeaderProgress.setVisibility(refreshing ? VISIBLE : GONE);
        mHeaderHint.setText(refreshing ? R.string.pull_to_refresh_header_hint_loading
                : R.string.pull_to_refresh_header_hint_normal);
    }

    public void onRefreshComplete() {
        setRefreshing(false);
        mHeaderTime.setText(getResources().getString(R.string.pull_to_refresh_header_last_time)
                + new SimpleDateFormat("HH:mm").format(new Date()));
    }

    public void onLoadComplete() {
        // The footer returns to its idle text, or to the no-more-data text if
        // setHasMoreData(false) came first.
        mLoading = false;
        updateFooter();
    }

    /** false：底部显示“没有更多数据了”，不再加载 */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        updateFooter();
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
        updateFooter();
    }

    private void startLoad() {
        // Each guard blocks a load: paging is off, no pages remain, a load is running, or a
        // refresh is running.
        if (!mPullLoadEnabled || !mHasMoreData || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        updateFooter();
        if (mListener != null) {
            mListener.onLoad();
        }
    }

    private void updateFooter() {
        // Shown while loading, when no more data remains, or when paging is enabled; hidden only
        // when idle with paging off and more data left.
        mFooter.setVisibility(mLoading || !mHasMoreData || mPullLoadEnabled ? VISIBLE : GONE);
        mFooterProgress.setVisibility(mLoading ? VISIBLE : GONE);
        if (mLoading) {
            mFooterText.setText(R.string.pull_to_refresh_refreshing_label);
        } else if (!mHasMoreData) {
            mFooterText.setText(R.string.pull_to_refresh_no_more_data);
        } else {
            mFooterText.setText(R.string.pull_to_refresh_header_hint_normal2);
        }
    }

    private void setHeaderHeight(int height) {
        mHeader.getLayoutParams().height = height;
        mHeader.requestLayout();
    }

    private boolean isAtTop() {
        // An empty list, or a first row fully visible against the top padding, counts as the top.
        return mListView.getChildCount() == 0 || mListView.getFirstVisiblePosition() == 0
                && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once checkPull returns true, the rest of the gesture comes to onTouchEvent here instead
        // of going to the list.
        return checkPull(ev);
    }

    /** 记下按下的位置；列表在顶部时向下拖过阈值即开始下拉，返回是否正在下拉 */
    private boolean checkPull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling && !mRefreshing
                && ev.getY() - mDownY > mTouchSlop && isAtTop()) {
            mPulling = true;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!checkPull(ev)) {
            // Returning true keeps the gesture coming to this layout, so a later move can still
            // become a pull.
            return true;
        }
        // Header height is half the finger travel: 300 px down gives 150 px, past a 120 px
        // threshold.
        int height = (int) Math.max(0, (ev.getY() - mDownY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(height);
                mHeaderHint.setText(height >= mHeaderHeight ? R.string.pull_to_refresh_header_hint_ready
                        : R.string.pull_to_refresh_header_hint_normal);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                // Only a lift past the threshold refreshes; a cancel or a short pull collapses the
                // header.
                if (height >= mHeaderHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停在最后一行（footer）时加载下一页
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            startLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
