/*
 * Shows the industry-news list in pages, loading page 1 on start, on pull-down and after a detail
 * screen returns RESULT_OK, and loading the next page on pull-up. Tapping a row opens that news
 * item in WebviewNewsActivity. Requests carry only the page index. Replies come back through
 * dataParse() and dataSuccess(), which either replace or extend the shared lists and then decide
 * whether more pages can be loaded.
 */
package com.landerex.activity.all;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.activity.enginer.other.WebviewNewsActivity;
import com.landerex.adapter.NewsListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.NewsListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 */
public class NewsListActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface {


	private final int FUNID1 = 100;
	private PullToRefreshListView m_listview;
	/**
	 * Next page to request; reset to 1 by setRefresh() and advanced after each non-empty page.
	 */
	private int index = 1;
	/**
	 * Marks that the next successful reply replaces the rows; dataSuccess() clears it once the
	 * replacement is done.
	 */
	private boolean isRefresh = true;
	private NewsListAdapter adapter;
	private ArrayList<NewsListEntity> lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("行业资讯");

		updateSuccessView();

		initView();
		initData();

		// Puts the list into its refreshing state before the first request goes out.
		m_listview.startFirst();
		setRefresh();
	}

	private void initView(){
		m_listview = (PullToRefreshListView)getViewById(R.id.m_listview);
	}

	private void initData(){
		lists = new ArrayList<NewsListEntity>();
		adapter = new NewsListAdapter(this, lists, R.layout.listitem_news, null);
		m_listview.setAdapter(adapter);

		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Clearing isRefresh makes the reply append to the current rows instead of
				// replacing them.
				isRefresh = false;
				loadData();
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positionTemp = position;
				Intent intent = new Intent(NewsListActivity.this,WebviewNewsActivity.class);
				intent.putExtra("item",  lists.get(position));
				startActivityForResult(intent, 1000);
			}
		});
	}

	private int positionTemp = -1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 is the news detail screen; a RESULT_OK from it reloads the list from page
		// 1.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1000:
					m_listview.startFirst();
					setRefresh();
					break;
			}
		}
	}


	private void setRefresh(){
		index = 1;
		isRefresh = true;
		loadData();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_listview_space;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
			case FUNID1:
				result = ResultList.parse(json, new TypeToken<List<NewsListEntity>>() {}.getType());
				break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
			case FUNID1:
				onRefreshComplete();
				ResultList mResult = (ResultList) result;
				setMore(mResult);
				// On failure the server message is shown and the rows, index and isRefresh stay as
				// they were.
				if(mResult.isSuccess()){
					if (isRefresh) {
						isRefresh = false;
						lists.clear();
					}
					if (!StringUtils.isEmpty(mResult.getResult())) {
						lists.addAll(mResult.getResult());
						// index only advances when rows arrived, so an empty page is requested
						// again on the next pull-up.
						index++;
					}
					adapter.notifyDataSetChanged();
				}else{
					MyToast.showLongToast(this, mResult.getMsg());
				}
				break;
		}
	}

	@Override
	public void dataError(int funId) {
		onRefreshComplete();
	}

	private void loadData(){
		HttpRequest.GetDynamicHandler(this, false, FUNID1, this, index + "");
	}

	private void onRefreshComplete() {
		 m_listview.setRefreshing(false);
		 m_listview.onRefreshComplete();
		 m_listview.onLoadComplete();
	}

	/**
	 * Runs before index is advanced, so with a total of 2, receiving page 1 keeps pull-up loading
	 * on (1 < 2) and page 2 turns it off (2 < 2 is false). A null result leaves more data flagged
	 * as available.
	 */
	private void setMore(ResultList mResult) {
		if(mResult == null){
			m_listview.setHasMoreData(true);
		}else{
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
