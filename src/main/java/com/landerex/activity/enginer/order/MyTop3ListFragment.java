/*
 * Fault ranking list that pages with the same flow as the other ranking lists. init and a
 * pull-down reset to page 1, and a pull-up fetches the page in index. Replies are parsed into a
 * ResultList of TopFaultListEntity, whose total decides whether pull-up stays enabled. Successful
 * replies replace the list after a refresh and are appended otherwise.
 */
package com.landerex.activity.enginer.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.Top3ListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseFragment;
import com.landerex.common.HttpRequest;
import com.landerex.entity.TopFaultListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障榜
 * 
 * 
 */
public class MyTop3ListFragment extends BaseFragment implements
		View.OnClickListener, BaseAsyncTaskInterface {

	private final int FUNID1 = 100;

	private Activity mContext;

	private PullToRefreshListView m_listview;
	private Top3ListAdapter adapter;
	private ArrayList<TopFaultListEntity> lists;
	/**
	 * Page number for the next request. setRefresh resets it to 1, and it is incremented after
	 * each reply that carries rows.
	 */
	private int index = 1;
	/**
	 * Set by setRefresh, and cleared by onLoad and by the first successful reply so later pages
	 * are appended.
	 */
	private boolean isRefresh = true;

	private int positionTemp = -1;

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
		lists = new ArrayList<TopFaultListEntity>();
		adapter = new Top3ListAdapter(mContext, lists,
				R.layout.listitem_top3, null);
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			if (resultCode == Activity.RESULT_OK) {
				m_listview.startFirst();
				setRefresh();
			}
			break;
		}
	}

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
			// The anonymous TypeToken subclass keeps the generic list type at runtime, so the rows
			// are parsed as TopFaultListEntity items.
			result = ResultList.parse(json,
					new TypeToken<List<TopFaultListEntity>>() {
					}.getType());
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		ResultList mResult;
		switch (funId) {
		case FUNID1:
			onRefreshComplete();
			mResult = (ResultList) result;
			// Called before index advances, so the check uses the number of the page that just
			// arrived.
			setMore(mResult);
			if (mResult.isSuccess()) {
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}
				// Empty or missing rows leave both the list and index unchanged, but the adapter
				// is still notified.
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll((List<TopFaultListEntity>) mResult
							.getResult());
					index++;
				}
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(mContext, mResult.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		switch (funId) {
		case FUNID1:
			// On error only the indicators are stopped; rows, index and isRefresh keep their
			// values, so the next pull retries the same page.
			onRefreshComplete();
			break;
		}
	}

	private void loadData() {
		HttpRequest.GetFaultRankingHandler(mContext, false, FUNID1, this,
				index + "");
	}

	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/**
	 * Example: total 2 keeps pull-up enabled after page 1 (1 < 2) and disables it after page 2 (2
	 * < 2 is false).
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
