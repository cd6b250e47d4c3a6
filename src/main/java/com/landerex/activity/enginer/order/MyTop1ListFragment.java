/*
 * Revenue ranking list with a header that shows the user's rank and own income. init loads page 1
 * through setRefresh. Pulling down reloads from page 1, and pulling up requests the page in index.
 * Replies are parsed with Gson into RankIncomeResult. dataSuccess fills the header, replaces or
 * appends rows, and switches load-more off for every reply, so only what those replies hold is
 * ever shown.
 */
package com.landerex.activity.enginer.order;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landerex.activity.R;
import com.landerex.adapter.Top1ListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseFragment;
import com.landerex.common.HttpRequest;
import com.landerex.entity.Top1ListEntity;
import com.landerex.entity.http.RankIncomeResult;
import com.landerex.http.ResultList;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 收益榜
 * 
 * 
 */
public class MyTop1ListFragment extends BaseFragment implements
		View.OnClickListener, BaseAsyncTaskInterface {

	private final int FUNID1 = 100;

	private Activity mContext;

	private PullToRefreshListView m_listview;
	private Top1ListAdapter adapter;
	private ArrayList<Top1ListEntity> lists;
	/**
	 * Page number sent with the next request. setRefresh resets it to 1, and it advances only when
	 * a reply carries rows.
	 */
	private int index = 1;
	/**
	 * While true, the next successful reply clears the list before adding rows; pulling up sets it
	 * to false so rows are appended.
	 */
	private boolean isRefresh = true;

	private int positionTemp = -1;

	private TextView m_1;
	private TextView m_3;

	@Override
	public void init() {
		mContext = getActivity();
		initView();
		initData();

		m_listview.startFirst();
		setRefresh();
	}

	private void initView() {
		m_listview = (PullToRefreshListView) getViewById(R.id.m_listview);
	}

	private void initData() {
		lists = new ArrayList<Top1ListEntity>();
		adapter = new Top1ListAdapter(mContext, lists,
				R.layout.listitem_top1, null);
		// The header is added before setAdapter so it sits above the rows. createView also keeps
		// m_1 and m_3, which dataSuccess writes into.
		m_listview.getListView().addHeaderView(createView());
		m_listview.setAdapter(adapter);
		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				isRefresh = false;
				loadData();
			}
		});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				positionTemp = position;

			}
		});
	}

	private View createView() {
		View mContainer = LayoutInflater.from(mContext).inflate(
				R.layout.activity_top1_view, null);

		m_1 = (TextView) getViewById(mContainer, R.id.m_1);
		m_3 = (TextView) getViewById(mContainer, R.id.m_3);

		return mContainer;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1000 with RESULT_OK shows the refresh state and reloads from page 1.
		case 1000:
			if (resultCode == Activity.RESULT_OK) {
				m_listview.startFirst();
				setRefresh();
			}
			break;
		}
	}

	/**
	 * index and isRefresh must be reset before loadData, so the request asks for page 1 and its
	 * reply replaces the old rows.
	 */
	private void setRefresh() {
		index = 1;
		isRefresh = true;
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_listview;
	}

	@Override
	public void dataSubmit(int funId) {
		switch (funId) {
		case FUNID1:
			break;
		}
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = new Gson().fromJson(json, RankIncomeResult.class);
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		// The cast runs before the switch, so any reply given here is taken to be a
		// RankIncomeResult.
		RankIncomeResult rankResult = (RankIncomeResult) result;
		switch (funId) {
		case FUNID1:
			onRefreshComplete();
			// 不加载更多，直接设置为没有更多数据
			m_listview.setHasMoreData(false);
			m_listview.setPullLoadEnabled(false);
			if (rankResult.isSuccess()) {
				// m_1 gets the rank index. m_3 gets the user's own money and keeps its old text
				// when the reply has no own entry.
				m_1.setText(rankResult.getData().getIndex() + "");
				Top1ListEntity own = rankResult.getData().getThis_();
				if (own != null) {
					m_3.setText("￥" + own.getMoney() + "元");
				}

				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}
				// index advances only for a non-empty page, so an empty reply does not skip a page
				// number.
				if (!StringUtils.isEmpty(rankResult.getData().getR())) {
					lists.addAll(rankResult.getData().getR());
					index++;
				}
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(mContext, rankResult.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		switch (funId) {
		case FUNID1:
			onRefreshComplete();
			break;
		}
	}

	private void loadData() {
		// The request carries both the page number and the user id stored in shared preferences.
		String userId = MyShared.GetString(getActivity(),
				"user.default.userid");
		HttpRequest.GetRevenueRankingHandler(mContext, false, FUNID1, this,
				index + "", userId);
	}

	/**
	 * Ends the refresh state, the pull-down indicator and the pull-up indicator together,
	 * whichever gesture started the request.
	 */
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/**
	 * With a null result, load-more is marked as available. Otherwise more is available only while
	 * index is below the total. For example, with total 3, index 2 gives more data and index 3
	 * gives none.
	 */
	private void setMore(ResultList mResult) {
		if (mResult == null) {
			m_listview.setHasMoreData(true);
		} else {
			int pageTotal = mResult.getTotal();
			if (index < pageTotal) {
				m_listview.setHasMoreData(true);
				m_listview.setPullLoadEnabled(true);
			} else {
				m_listview.setHasMoreData(false);
				m_listview.setPullLoadEnabled(false);
			}
		}
	}
}
