/*
 * Extends ListView with a footer row that asks an OnLoadMoreListener for the next page. A request
 * fires when scrolling stops with the footer as the last visible item, or when the footer is
 * tapped, but only while mEndState is the load-more state. mEndState cycles through loading,
 * load-more and done; after each page the caller must call setOnLoadMoreState or setOnLoadDone, or
 * no further request fires. changeEndViewByState redraws the footer text and progress bar to match
 * the state.
 */
package com.landerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landerex.activity.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	/** 正在加载 */
	private static final int ENDINT_LOADING = 1;
	/** 该加载更多了 */
	private static final int ENDINT_LOAD_MORE = 2;
	/** 数据就全部加载完毕了 */
	private static final int ENDINT_LOAD_DONE = 3;
	private LayoutInflater mInflater;
	private View mEndRootView;
	private ProgressBar mEndLoadProgressBar;
	private TextView mEndLoadTipsTextView;
	/**
	 * Starts as loading, so nothing can trigger a load until setOnLoadMoreState is called.
	 */
	private int mEndState;
	
	/**
	 * Both values come from the latest onScroll; the total includes the footer, so equality means
	 * the footer is on screen.
	 */
	private int mLastItemIndex;
	private int	mCount;

	private OnLoadMoreListener mLoadMoreListener;

	public LoadMoreListView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		init(pContext);
	}

	public LoadMoreListView(Context pContext) {
		super(pContext);
		init(pContext);
	}

	public LoadMoreListView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		init(pContext);
	}

	private void init(Context pContext) {
		setCacheColorHint(pContext.getResources().getColor(R.color.transparent));
		mInflater = LayoutInflater.from(pContext);
		setOnScrollListener(this);
		addFooterView();
	}

	private void addFooterView() {
		mEndRootView = mInflater.inflate(R.layout.xlistview_footer,null);
		mEndRootView.setVisibility(View.VISIBLE);
		mEndLoadProgressBar = (ProgressBar) mEndRootView.findViewById(R.id.xlistview_footer_progressbar);
		mEndLoadTipsTextView = (TextView) mEndRootView.findViewById(R.id.xlistview_footer_hint_textview);
		mEndRootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pV) {
				// Taps while loading or done are ignored, so one tap cannot start a second
				// request.
				if (mEndState == ENDINT_LOAD_MORE) {
					onLoadMore();
				}
			}

		});
		// Added during construction, so the footer is in place before any adapter is set.
		addFooterView(mEndRootView);
		// Draws the loading look directly, matching the loading case of changeEndViewByState.
		mEndState = ENDINT_LOADING;
		mEndLoadTipsTextView.setText(R.string.xlistview_header_hint_loading);
		mEndLoadTipsTextView.setVisibility(View.INVISIBLE);
		mEndLoadProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScroll(AbsListView pView, int pFirstVisibleItem, int pVisibleItemCount, int pTotalItemCount) {
		// Example: first visible 5, 4 visible, 9 total gives last index 8 and count 8, which
		// counts as reaching the end.
		mLastItemIndex = pFirstVisibleItem + pVisibleItemCount - 1;
		mCount = pTotalItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView pView, int pScrollState) {
		if (pScrollState == SCROLL_STATE_IDLE) {
			// With no listener set, the state still becomes loading here but the footer is not
			// redrawn and later scrolls trigger nothing.
			if (mLastItemIndex == mCount && mEndState == ENDINT_LOAD_MORE) {
				mEndState = ENDINT_LOADING;
				onLoadMore();
			}
		}
	}

	private void changeEndViewByState() {
		switch (mEndState) {
		case ENDINT_LOADING:
			mEndLoadTipsTextView.setText(R.string.xlistview_header_hint_loading);
			mEndLoadTipsTextView.setVisibility(View.INVISIBLE);
			mEndLoadProgressBar.setVisibility(View.VISIBLE);
			break;

		case ENDINT_LOAD_MORE:
			mEndLoadTipsTextView.setText(R.string.xlistview_footer_hint_normal);
			mEndLoadTipsTextView.setVisibility(View.VISIBLE);
			mEndLoadProgressBar.setVisibility(View.INVISIBLE);
			break;
		case ENDINT_LOAD_DONE:
			mEndLoadTipsTextView.setText(R.string.xlistview_footer_hint_finish);
			mEndLoadTipsTextView.setVisibility(View.VISIBLE);
			// GONE rather than INVISIBLE frees the progress bar's space beside the finished text.
			mEndLoadProgressBar.setVisibility(View.GONE);
			break;
		}
	}

	public void setOnLoadListener(OnLoadMoreListener pLoadMoreListener) {
		// null is ignored, so an installed listener cannot be removed this way.
		if (pLoadMoreListener != null) {
			mLoadMoreListener = pLoadMoreListener;
		}
	}

	public void onLoadMore() {
		if (mLoadMoreListener != null) {
			// The state is set to loading before the callback so a repeated scroll or tap during
			// the load is ignored.
			mEndState = ENDINT_LOADING;
			changeEndViewByState();
			mLoadMoreListener.onLoadMore();
		}
	}
	
	public void setOnLoadMoreState() {
		mEndState = ENDINT_LOAD_MORE ;
		changeEndViewByState();
	}
	
	public void setOnLoadDone() {
		mEndState = ENDINT_LOAD_DONE;
		changeEndViewByState();
	}

	// Measure at full content height so the list can sit inside a scrolling parent
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 stays inside the size bits of a MeasureSpec, which shares its top two
		// bits with the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * Called from the footer click or scroll-idle handler, which run on the thread that handles
	 * this view's touch and scroll events.
	 */
	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

}
