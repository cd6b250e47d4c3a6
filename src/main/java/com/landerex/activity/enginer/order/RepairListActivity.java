/*
 * Shows one elevator's details in a header and lists its maintenance records page by page. The
 * elevator arrives as a TaskListEntity under the "item" extra. Its CEId and the page index go out
 * with FUNID1, and dataSuccess either replaces the rows on a refresh or appends them on a
 * load-more. setMore compares index with the reply's total to switch pull-to-load on or off.
 * Tapping a row opens XunjianDetailActivity for that record.
 */
package com.landerex.activity.enginer.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.RepairListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.TaskListEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultList;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/** 电梯维保记录 */
public class RepairListActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
	private final int FUNID1 = 100;
	/**
	 * A FUNID3 reply is parsed as a plain Result; on success it removes the row at positionTemp.
	 */
	private final int FUNID3 = 300;

	private PullToRefreshListView m_listview;

	private RepairListAdapter adapter;
	private ArrayList<TaskListEntity> lists;

	private TextView m_tv1;// 名称
	private TextView m_tv2;// 品牌
	private TextView m_tv3;// 型号
	private TextView m_tv4;// 编号
	private TextView m_tv5;// 安装日期

	private TaskListEntity item;

	/**
	 * Page number sent with the next request; it restarts at 1 on every refresh.
	 */
	private int index = 1;
	/**
	 * When true, the next successful page replaces the rows instead of being appended.
	 */
	private boolean isRefresh = true;
	/**
	 * Row last tapped or reported by the adapter; the FUNID3 success branch removes this row.
	 */
	private int positionTemp = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Required: setData and loadData both read this elevator, and a missing extra would fail
		// there.
		item = (TaskListEntity) getIntent().getSerializableExtra("item");

		setTitle("此电梯维护记录");
		updateSuccessView();

		initView();
		initData();
		// Shows the refreshing state and then requests page 1.
		m_listview.startFirst();
		setRefresh();

		setData();
	}

	private void initView() {
		m_listview = (PullToRefreshListView) getViewById(R.id.m_listview);
		m_tv1 = (TextView) getViewById(R.id.m_tv1);
		m_tv2 = (TextView) getViewById(R.id.m_tv2);
		m_tv3 = (TextView) getViewById(R.id.m_tv3);
		m_tv4 = (TextView) getViewById(R.id.m_tv4);
		m_tv5 = (TextView) getViewById(R.id.m_tv5);
	}

	private void initData() {
		lists = new ArrayList<TaskListEntity>();
		adapter = new RepairListAdapter(this, lists, R.layout.listitem_repair, listener);
		m_listview.setAdapter(adapter);
		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Load-more keeps index, so the page after the last one received is requested.
				isRefresh = false;
				loadData();
			}
		});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				positionTemp = i;
				Intent intent = new Intent(RepairListActivity.this, XunjianDetailActivity.class);
				intent.putExtra("item", lists.get(i));
				startActivity(intent);
			}
		});
	}

	private void setData() {

		m_tv1.setText("名称：" + item.getCustomerName());
		m_tv2.setText("品牌：" + item.getE_Brand());
		m_tv3.setText("型号：" + item.getE_Model());
		m_tv4.setText("编号：" + item.getE_Code());
		m_tv5.setText("安装日期：" + StringUtils.convertDateYMD(item.getE_PlanStart()));
	}

	private ICustomListener listener = new ICustomListener() {
		@Override
		public void onCustomListener(int type, Object obj, int position) {
			positionTemp = position;
			TaskListEntity entity = (TaskListEntity) obj;
			switch (type) {
			default:
				break;
			}
		}
	};

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK for request 1000 reloads from page 1.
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
		index = 1;
		isRefresh = true;
		loadData();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_repaire;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {

		case FUNID1:
			result = ResultList.parse(json, new TypeToken<List<TaskListEntity>>() {
			}.getType());
			break;
		case FUNID3:
			result = Result.parse(json);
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
			// 页码或者滚动标签设定
			setMore(mResult);
			if (mResult.isSuccess()) {
				if (isRefresh) {
					// Cleared here so that the later load-more pages are appended.
					isRefresh = false;
					lists.clear();
				}
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.<TaskListEntity> getResult());
					// index advances only when a page had rows, so the same page is asked for
					// again on the next load.
					index++;
				}
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		case FUNID3:
			Result mResult2 = (Result) result;
			if (mResult2.isSuccess()) {
				MyToast.showLongToast(this, "取消关注成功");
				lists.remove(positionTemp);
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, mResult2.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		// Stops the spinners so the user can pull again after a failed request.
		onRefreshComplete();
	}

	private void loadData() {
		HttpRequest.GetMyElevatorIdTakeListHandler(this, false, FUNID1, this, index + "", item.getCEId());
	}

	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	private void setMore(ResultList mResult) {
		if (mResult == null) {
			// With no result, more data is assumed so the user can still try loading.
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
