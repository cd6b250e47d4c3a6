/*
 * Loads pages of overdue maintenance data and shows their tasks grouped by order type and
 * customer. Tapping a group opens ChaoqiDetailActivity with that group and the server time.
 * setRefresh resets paging and calls loadData, which sends a FUNID1 request. dataParse turns the
 * reply into a ResultList of GrabListEntity. dataSuccess adds the page to lists, flattens every
 * loaded page into listsTask, saves nowdate, and calls setData to regroup the tasks and swap in a
 * new adapter. Pulling down reloads from page 1; pulling up asks for the page in index.
 */
package com.landerex.activity.jianguan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.JianguanChaoqiListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.GrabListEntity;
import com.landerex.entity.TaskListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ChaoqiListActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {

	/**
	 * Raw pages received so far: cleared on refresh, appended on load-more.
	 */
	private ArrayList<GrabListEntity> lists;
	/**
	 * Groups built by setData; the shown rows and the click positions index into this list, not
	 * into lists.
	 */
	private ArrayList<GrabListEntity> groupList;
	/**
	 * Every task from every loaded page, rebuilt after each successful response.
	 */
	private ArrayList<TaskListEntity> listsTask;
	private PullToRefreshListView m_listview;
	private JianguanChaoqiListAdapter adapter;
	/**
	 * Page number of the next request; starts at 1 and grows only when a page brings results.
	 */
	private int index = 1;

	private final int FUNID1 = 100;

	/**
	 * True while the next response must replace the loaded pages rather than be appended to them.
	 */
	private boolean isRefresh = true;

	/**
	 * Server time from the latest response, passed to each adapter and to the detail screen.
	 */
	private String nowdate = "";// 服务端返回的当前时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("超期维保");
		updateSuccessView();
		initView();
		initData();

		m_listview.startFirst();
		setRefresh();
	}

	private void initView() {
		m_listview = (PullToRefreshListView) getViewById(R.id.m_listview);
	}

	private void initData() {
		groupList = new ArrayList<GrabListEntity>();
		lists = new ArrayList<GrabListEntity>();

		// This first adapter is bound to lists; after the first response, setData replaces it with
		// one bound to groupList.
		adapter = new JianguanChaoqiListAdapter(this, lists,
				R.layout.listitem_jianguan_chaoqi, null, nowdate);

		m_listview.setAdapter(adapter);

		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {

				setRefresh();
			}

			@Override
			public void onLoad() {
				// Load-more keeps the current index and clears isRefresh, so the reply is
				// appended.
				isRefresh = false;
				loadData();
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				positionTemp = position;

				 Intent intent = new Intent(ChaoqiListActivity.this,
				 ChaoqiDetailActivity.class);
				 // Indexes groupList, because the adapter that setData installs shows groups.
				 intent.putExtra("item", groupList.get(positionTemp));
				 intent.putExtra("nowdate", nowdate);
				 startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK with request code 1000 reloads from page 1; other results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				m_listview.startFirst();
				setRefresh();
				break;
			}
		}
	}

	private void setRefresh() {
		// All three steps are needed: page 1, replace mode, then the request.
		index = 1;
		isRefresh = true;
		loadData();
	}

	private int positionTemp = -1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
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
		Object object = null;
		switch (funId) {
		case FUNID1:
			object = ResultList.parse(json,
					new TypeToken<List<GrabListEntity>>() {
					}.getType());
			break;
		}
		return object;
	}

	@Override
	public void dataSuccess(int funId, Object object) {
		switch (funId) {
		case FUNID1:
			onRefreshComplete();
			ResultList mResult1 = (ResultList) object;
			// Runs before the success check, comparing index, the page just asked for, with the
			// total the reply reports.
			setMore(mResult1);
			if (mResult1.isSuccess()) {
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}
				// An empty page leaves index unchanged, so the next load asks for the same page
				// again.
				if (StringUtils.isEmpty(mResult1.getResult())) {
				} else {
					lists.addAll(mResult1.getResult());
					index++;
				}
				// Built from every loaded page, not just the new one, so the grouping always
				// covers all data so far.
				listsTask = new ArrayList<TaskListEntity>();
				for (int i = 0; i < lists.size(); i++) {
					if (!StringUtils.isEmpty(lists.get(i).getTaskList())) {
						listsTask.addAll(lists.get(i).getTaskList());
					}
				}
				// nowdate must be saved before setData, so the new adapter receives the fresh
				// server time.
				nowdate = mResult1.getNowdate();
				setData();
			} else {
				MyToast.showLongToast(this, mResult1.getMsg());
			}

			break;

		}

	}

	@Override
	public void dataError(int funId) {
		onRefreshComplete();
	}

	private void loadData() {
		String cid = MyShared.GetString(this, "user.default.CId");
		HttpRequest.GetOverdueListHandler(this, false, FUNID1, this, index + "", cid);
	}

	/**
	 * Stops both the pull-down and pull-up indicators, whichever started the request; dataError
	 * also calls this.
	 */
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/**
	 * With a total of 3, pages 1 and 2 leave load-more on, since 1<3 and 2<3. After page 3, 3<3
	 * fails and pulling up is disabled.
	 */
	private void setMore(ResultList mResult1) {
		if (mResult1 == null) {
			m_listview.setHasMoreData(true);
		} else {
			int pageTotal = mResult1.getTotal();
			if (index < pageTotal) {
				m_listview.setHasMoreData(true);
				m_listview.setPullLoadEnabled(true);
			} else {
				m_listview.setHasMoreData(false);
				m_listview.setPullLoadEnabled(false);
			}
		}
	}

	// 按工单类型和客户把任务分组
	private void setData(){
		// A linear scan puts each task in the first group whose first task has the same order type
		// and customer id. Order types are compared as strings, so two nulls match as "null".
		// Tasks (A,c1),(B,c1),(A,c1) give two groups: [(A,c1),(A,c1)] and [(B,c1)]. Each group's
		// first task needs a non-null customer id, because equals is called on it.
		groupList.clear();
		for(int i=0;i<listsTask.size();i++){
			// The first task always starts a new group; each new GrabListEntity must return a task
			// list that can be added to.
			if (StringUtils.isEmpty(groupList)) {
				GrabListEntity item = new GrabListEntity();
				item.getTaskList().add(listsTask.get(i));
				groupList.add(item);
			}else{
				boolean found = false;
				for(int j=0;j<groupList.size();j++){
					if((""+groupList.get(j).getTaskList().get(0).getOrderType()).equals(""+listsTask.get(i).getOrderType())&&groupList.get(j).getTaskList().get(0).getCustomerId().equals(listsTask.get(i).getCustomerId())){
						groupList.get(j).getTaskList().add(listsTask.get(i));
						found = true;
						break;
					}
				}
				if (!found) {
					GrabListEntity item = new GrabListEntity();
					item.getTaskList().add(listsTask.get(i));
					groupList.add(item);
				}
			}
		}
		// A new adapter is built so it receives the latest nowdate and the regrouped list.
		adapter = new JianguanChaoqiListAdapter(this, groupList,
				R.layout.listitem_jianguan_chaoqi, null, nowdate);

		// 换上新的适配器后回到原来的位置，加载下一页时不跳回顶部
		int first = m_listview.getListView().getFirstVisiblePosition();
		m_listview.setAdapter(adapter);
		m_listview.getListView().setSelection(first);
	}
}
