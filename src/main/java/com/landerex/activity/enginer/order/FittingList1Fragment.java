/*
 * Shows a paged list of fitting entries for the one status value passed in the fragment's
 * arguments. Each request goes through HttpRequest with this fragment as the callback. dataParse
 * turns the JSON into a ResultList, and dataSuccess either replaces the list after a refresh or
 * appends to it after a load-more, then advances the page counter. The fields index and isRefresh
 * are shared by the pull callbacks and the response handler, so a refresh must reset both before
 * loadData runs.
 */
package com.landerex.activity.enginer.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.Fitting1ListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseFragment;
import com.landerex.common.HttpRequest;
import com.landerex.entity.FittingListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class FittingList1Fragment extends BaseFragment implements View.OnClickListener, BaseAsyncTaskInterface {

	private PullToRefreshListView m_listview;
	private Fitting1ListAdapter adapter;
	private Activity mContext;

	/**
	 * 变量
	 */
	private final int FUNID1 = 100;
	/**
	 * The adapter is built on this same list, and responses clear it or add to it in place before
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<FittingListEntity> lists;
	/**
	 * Next page number to request, starting at 1; it only grows when a response carries entries.
	 */
	private int index = 1;
	/**
	 * True while the pending response should replace the list rather than append to it.
	 */
	private boolean isRefresh = true;

	private String Status = "";

	@Override
	public void init() {
		Bundle bundle = getArguments();
		// Requires arguments holding a Status; each tab in FittingListActivity supplies one, and
		// the value is sent with every request.
		Status = bundle.getString("Status");
		System.out.println("Status:" + Status);
		mContext = getActivity();
		initView();
		initData();
		// Puts the list into its first-load state, then setRefresh requests page 1.
		m_listview.startFirst();
		setRefresh();
	}

	private void initView() {
		m_listview = getViewById(R.id.m_listview);

	}

	private int positionTemp = -1;

	@SuppressLint("InflateParams")
	private void initData() {
		lists = new ArrayList<FittingListEntity>();
		adapter = new Fitting1ListAdapter(mContext, lists,
				R.layout.listitem_fitting1, null);
		m_listview.setAdapter(adapter);

		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Load-more keeps the current index, so it requests the page after the last one
				// that was appended.
				isRefresh = false;
				loadData();
			}
		});

		m_listview
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						positionTemp = position;
					}
				});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 回调 刷新页面
			case 1000:
				// Returning with RESULT_OK for request code 1000 reloads the list from page 1.
				m_listview.startFirst();
				setRefresh();
				break;
			}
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
			result = ResultList.parse(json,
					new TypeToken<List<FittingListEntity>>() {
					}.getType());
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			// The pull indicators are stopped before the result is checked, so they end even when
			// the server reports a failure.
			onRefreshComplete();
			ResultList<FittingListEntity> mResult = (ResultList<FittingListEntity>) result;
			// setMore runs before index++, so it compares the page just received with the total.
			// With a total of 3, pages 1 and 2 leave load-more on and page 3 turns it off.
			setMore(mResult);
			if (mResult.isSuccess()) {
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.getResult());
					// A page without entries does not advance index, so the next load-more asks
					// for the same page again.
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
		// An error only stops the pull indicators; the list and index stay as they were.
		onRefreshComplete();
	}

	private void loadData() {

		System.out.println("Status1:"+Status);
		String userid = MyShared.GetString(mContext,
				"user.default.userid");
		// The page number is sent as a string, along with the stored user id and this tab's
		// status.
		HttpRequest.GetFittingListHandler(mContext, false, FUNID1, this, ""
				+ index, userid, Status);
	}

	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	private void setMore(ResultList mResult) {
		if (mResult == null) {
			// With no result, more data is assumed and the pull-load setting is left unchanged.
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
