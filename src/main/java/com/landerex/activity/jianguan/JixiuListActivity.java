/*
 * Shows a paged list of repair tasks for the id stored under "user.default.CId". onCreate and
 * pull-to-refresh call setRefresh, which resets paging and calls loadData to send a FUNID1
 * request. Load-more asks for the page in index. dataSuccess adds each page to lists in place and
 * notifies the adapter. A FUNID3 response, when successful, removes the row at positionTemp, which
 * is set by row clicks and by the adapter's callback.
 */
package com.landerex.activity.jianguan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.JianguanJixiuListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.TaskListEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultList;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class JixiuListActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {

	/**
	 * The one list the adapter also holds; it is changed in place and then the adapter is
	 * notified.
	 */
	private ArrayList<TaskListEntity> lists;
	private PullToRefreshListView m_listview;
	private JianguanJixiuListAdapter adapter;
	/**
	 * Page number of the next request; starts at 1 and grows only when a page brings results.
	 */
	private int index = 1;

	private final int FUNID1 = 100;
	/**
	 * Tags a request whose Result reply removes the row at positionTemp on success.
	 */
	private final int FUNID3 = 300;

	/**
	 * True while the next FUNID1 reply must replace the list rather than be appended to it.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("急修列表");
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
		lists = new ArrayList<TaskListEntity>();
		// The listener lets row controls report their position, which the FUNID3 reply later uses.
		adapter = new JianguanJixiuListAdapter(this, lists,
				R.layout.listitem_jianguan_jixiu, listener);
		m_listview.setAdapter(adapter);

		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {

				setRefresh();
			}

			@Override
			public void onLoad() {
				// Keeps the current index and clears isRefresh, so the reply is appended.
				isRefresh = false;
				loadData();
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				positionTemp = position;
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
		// Page 1, replace mode, then the request; all three are needed for a full reload.
		index = 1;
		isRefresh = true;
		loadData();
	}

	private int positionTemp = -1;

	private ICustomListener listener = new ICustomListener() {
		
		@Override
		public void onCustomListener(int type, Object obj, int position) {
			// Records which row acted, so that a later FUNID3 reply removes that row.
			positionTemp = position;
			TaskListEntity item = (TaskListEntity) obj;
			switch (type) {
			}

		}
	};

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
					new TypeToken<List<TaskListEntity>>() {
					}.getType());
			break;
		case FUNID3:
			object = Result.parse(json);
			break;
		}
		return object;
	}

	@Override
	public void dataSuccess(int funId, Object object) {
		switch (funId) {
		case FUNID1:
			// The indicators stop before the result is checked, so they also stop when the server
			// reports a failure.
			onRefreshComplete();
			ResultList mResult1 = (ResultList) object;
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
				// Needed because lists was changed in place.
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, mResult1.getMsg());
			}

			break;

		case FUNID3:// 取消关注
			Result mResult3 = (Result) object;

			if (mResult3.isSuccess()) {
				MyToast.showLongToast(this, "取消关注成功");
				// Relies on positionTemp still naming the row the FUNID3 request was sent for.
				lists.remove(positionTemp);
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, mResult3.getMsg());
			}

			break;

		}

	}

	@Override
	public void dataError(int funId) {
		// Only the indicators stop; lists and index stay as they were, so a retry asks for the
		// same page.
		onRefreshComplete();
	}

	private void loadData() {
		String cid = MyShared.GetString(this, "user.default.CId");
		// index is sent as text; the reply arrives under FUNID1.
		HttpRequest.GetRepairSingleListHandler(this, false, FUNID1, this, index
				+ "", cid);
	}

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

}
