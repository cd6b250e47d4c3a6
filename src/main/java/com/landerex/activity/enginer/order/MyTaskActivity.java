/*
 * Shows a paged list of tasks for the signed-in user or, when the intent carries a "userId" extra,
 * for another user, split over five tabs. loadData sends a page request under id 100. dataParse
 * turns the JSON into a ResultList of GrabListEntity groups, and dataSuccess adds them to lists
 * and flattens their tasks into listsTask. setData then rebuilds the visible rows for tabIndex:
 * tab 0 lists the tasks of groups whose day is "3", and tabs 1–4 filter flattened tasks by day
 * type and group them by order type and customer. Pull-down, tab clicks and returning from a
 * detail screen all feed back into this same path.
 */
package com.landerex.activity.enginer.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.Task1ListAdapter;
import com.landerex.adapter.Task2ListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.GrabListEntity;
import com.landerex.entity.TaskListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyTaskActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {
	/**
	 * Tab labels; setPageSelected marks exactly one of them selected and green.
	 */
	protected TextView m_1, m_2, m_3, m_4, m_5;
	private LinearLayout m_layout1, m_layout2, m_layout3, m_layout4, m_layout5;
	/**
	 * Underline under each tab, visible only for the selected one.
	 */
	private ImageView m_line1, m_line2, m_line3, m_line4, m_line5;
	private PullToRefreshListView m_listview;
	private Task1ListAdapter adapter;
	private Task2ListAdapter adapter2;
	/**
	 * Rows behind the tab-0 adapter; setData clears and refills it in place.
	 */
	private ArrayList<TaskListEntity> list1;
	/**
	 * Rows behind the tab 1–4 adapter, rebuilt from listsTask on every setData call.
	 */
	private ArrayList<GrabListEntity> groupList;
	/**
	 * Every group received since the last refresh; pages are appended and the list is cleared only
	 * when isRefresh is set.
	 */
	private ArrayList<GrabListEntity> lists;
	/**
	 * Flat list of the tasks of every group in lists, replaced by a new list after each successful
	 * response.
	 */
	private ArrayList<TaskListEntity> listsTask;
	/**
	 * Current tab, 0 to 4, written only by setPageSelected and read by setData.
	 */
	private int tabIndex = 0;
	// 下一次加载的页码
	private int page = 1;
	/**
	 * True means the next successful response replaces lists instead of appending to it.
	 */
	private boolean isRefresh = true;
	/**
	 * Empty or null means the user's own tasks; loadData may later fill it from shared
	 * preferences.
	 */
	private String userId = "";
	/**
	 * Fixed in onCreate, before loadData can fill userId, so it stays false for the user's own
	 * tasks.
	 */
	private boolean isOther;
	private int positionTemp = -1;

	/**
	 * Request id that links loadData's request to dataParse and dataSuccess.
	 */
	private final int FUNID1 = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = this.getIntent().getStringExtra("userId");// 他人
		isOther = !StringUtils.isEmpty(userId);
		if (!isOther) {
			setTitle("我的任务");
		} else {
			setTitle("他的任务");
		}
		updateSuccessView();
		initView();
		initData();
		m_listview.startFirst();
		// Sends the first request with page 1 and isRefresh true.
		setRefresh();
	}

	private void initView() {
		m_layout1 = (LinearLayout) getViewById(R.id.m_layout1);
		m_layout2 = (LinearLayout) getViewById(R.id.m_layout2);
		m_layout3 = (LinearLayout) getViewById(R.id.m_layout3);
		m_layout4 = (LinearLayout) getViewById(R.id.m_layout4);
		m_layout5 = (LinearLayout) getViewById(R.id.m_layout5);

		m_1 = (TextView) getViewById(R.id.m_1);
		m_2 = (TextView) getViewById(R.id.m_2);
		m_3 = (TextView) getViewById(R.id.m_3);
		m_4 = (TextView) getViewById(R.id.m_4);
		m_5 = (TextView) getViewById(R.id.m_5);

		m_line1 = (ImageView) getViewById(R.id.m_line1);
		m_line2 = (ImageView) getViewById(R.id.m_line2);
		m_line3 = (ImageView) getViewById(R.id.m_line3);
		m_line4 = (ImageView) getViewById(R.id.m_line4);
		m_line5 = (ImageView) getViewById(R.id.m_line5);

		m_listview = (PullToRefreshListView) getViewById(R.id.m_listview);
	}

	private void initData() {
		// The lists must exist before the adapter is built, because the adapter gets list1 itself
		// and setData refills that same object.
		listsTask = new ArrayList<TaskListEntity>();
		lists = new ArrayList<GrabListEntity>();
		list1 = new ArrayList<TaskListEntity>();
		groupList = new ArrayList<GrabListEntity>();
		adapter = new Task1ListAdapter(this, list1, R.layout.listitem_task1,
				listener, isOther);
		m_listview.setAdapter(adapter);
		// Pull-down restarts from page 1; load-more keeps page, which dataSuccess has already
		// advanced past the last page received.
		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Cleared so that the next response is appended to lists.
				isRefresh = false;
				loadData();
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				positionTemp = position;
			}
		});

		m_layout1.setOnClickListener(this);
		m_layout2.setOnClickListener(this);
		m_layout3.setOnClickListener(this);
		m_layout4.setOnClickListener(this);
		m_layout5.setOnClickListener(this);
	}

	private void setRefresh() {
		page = 1;
		isRefresh = true;
		loadData();
	}

	@Override
	public void onClick(View v) {
		// Each tab first binds an adapter, then setPageSelected sets tabIndex; the adapter bound
		// here is replaced by the one setData binds at the end.
		switch (v.getId()) {
		case R.id.m_layout1:
			adapter = new Task1ListAdapter(this, list1,
					R.layout.listitem_task1, listener, isOther);
			m_listview.setAdapter(adapter);
			setPageSelected(0);
			break;
		case R.id.m_layout2:
			adapter2 = new Task2ListAdapter(this, lists,
					R.layout.listitem_task2, listener, isOther);
			m_listview.setAdapter(adapter2);
			setPageSelected(1);
			break;
		case R.id.m_layout3:
			adapter2 = new Task2ListAdapter(this, lists,
					R.layout.listitem_task2, listener, isOther);
			m_listview.setAdapter(adapter2);
			setPageSelected(2);
			break;
		case R.id.m_layout4:
			adapter2 = new Task2ListAdapter(this, lists,
					R.layout.listitem_task2, listener, isOther);
			m_listview.setAdapter(adapter2);
			setPageSelected(3);
			break;
		case R.id.m_layout5:
			adapter2 = new Task2ListAdapter(this, lists,
					R.layout.listitem_task2, listener, isOther);
			m_listview.setAdapter(adapter2);
			setPageSelected(4);
			break;
		default:
			break;
		}
		// Runs after tabIndex changes, so it filters the cached data for the new tab without a
		// network request; an unknown view id just rebuilds the current tab.
		setData();
	}

	// 监听
	private ICustomListener listener = new ICustomListener() {
		@Override
		public void onCustomListener(int type, Object data, int position) {
			switch (type) {
			case 0:
				TaskListEntity item = (TaskListEntity) data;
				Intent intent = new Intent(MyTaskActivity.this,
						NfcNoActivity.class);
				intent.putExtra("item", item);
				startActivityForResult(intent, 1000);
				break;
			case 1: {
				GrabListEntity item1 = (GrabListEntity) data;
				Intent intent1 = new Intent(MyTaskActivity.this,
						MyTaskDetailActivity.class);
				intent1.putExtra("isOther", isOther);
				intent1.putExtra("item", item1);
				startActivityForResult(intent1, 1000);
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_task;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json,
					new TypeToken<List<GrabListEntity>>() {
					}.getType());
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
			// setMore runs before page++, so it compares the page just requested with the total.
			// With total 2, page 1 leaves load-more on; after page 2 arrives, 2 < 2 fails and it
			// is turned off.
			setMore(mResult);
			if (mResult.isSuccess()) {
				// Only the first successful response after a refresh clears lists; later pages
				// append.
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}
				// page advances only when the result has items, so an empty page is asked for
				// again on the next load.
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.getResult());
					page++;
				}
				// Rebuilt from all of lists, not only the new page, so it always matches what has
				// been loaded.
				listsTask = new ArrayList<TaskListEntity>();
				for (int i = 0; i < lists.size(); i++) {
					if (!StringUtils.isEmpty(lists.get(i).getTaskList())) {
						listsTask.addAll(lists.get(i).getTaskList());
					}
				}

				setData();
			} else {
				// On failure the server message is shown and the cached lists stay unchanged.
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the current tab from lists and listsTask on every call; both outputs are cleared
	 * first so repeated calls never duplicate rows.
	 */
	private void setData() {
		list1.clear();
		groupList.clear();
		if (tabIndex == 0) {
			for (int i = 0; i < lists.size(); i++) {
				if (lists.get(i).getDay().equals("3")) {
					// Tab 0 takes the whole task list of every group whose day is "3", with no
					// further grouping.
					list1.addAll(lists.get(i).getTaskList());
				}
			}
			adapter = new Task1ListAdapter(this, list1, R.layout.listitem_task1,
					listener, isOther);
			m_listview.setAdapter(adapter);
		} else if (tabIndex == 1) {
			for (int i = 0; i < listsTask.size(); i++) {
				// Tab 1 keeps tasks of day type "0".
				if (listsTask.get(i).getDayType().equals("0")) {
					// The first matching task opens the first group; no comparison is needed yet.
					if (StringUtils.isEmpty(groupList)) {
						GrabListEntity grabListEntity = new GrabListEntity();
						grabListEntity.getTaskList().add(listsTask.get(i));
						groupList.add(grabListEntity);
					} else {
						// group by order type and customer
						boolean found = false;
						// A task joins the first group whose first task has the same order type
						// and customer id, and otherwise starts a new group. For example, A (type
						// 1, customer 5), B (type 2, customer 5), C (type 1, customer 5) give the
						// groups [A, C] and [B], in order of first appearance.
						for (int j = 0; j < groupList.size(); j++) {
							if (groupList.get(j).getTaskList().get(0)
									.getOrderType()
									.equals(listsTask.get(i).getOrderType())
									&& groupList.get(j).getTaskList().get(0)
											.getCustomerId()
											.equals(listsTask.get(i)
													.getCustomerId())) {
								groupList.get(j).getTaskList().add(listsTask.get(i));
								found = true;
								break;
							}
						}
						if (!found) {
							GrabListEntity grabListEntity = new GrabListEntity();
							grabListEntity.getTaskList().add(listsTask.get(i));
							groupList.add(grabListEntity);
						}
					}
				}
			}
			// A new adapter is bound each time, so the list view shows the rebuilt groupList.
			adapter2 = new Task2ListAdapter(this, groupList, R.layout.listitem_task2,
					listener, isOther);
			m_listview.setAdapter(adapter2);
		} else if (tabIndex == 2) {
			for (int i = 0; i < listsTask.size(); i++) {
				// Tab 2 keeps day type "1" and groups the same way as tab 1.
				if (listsTask.get(i).getDayType().equals("1")) {
					if (StringUtils.isEmpty(groupList)) {
						GrabListEntity grabListEntity = new GrabListEntity();
						grabListEntity.getTaskList().add(listsTask.get(i));
						groupList.add(grabListEntity);
					} else {
						boolean found = false;
						for (int j = 0; j < groupList.size(); j++) {
							if (groupList.get(j).getTaskList().get(0)
									.getOrderType()
									.equals(listsTask.get(i).getOrderType())
									&& groupList.get(j).getTaskList().get(0)
											.getCustomerId()
											.equals(listsTask.get(i)
													.getCustomerId())) {
								groupList.get(j).getTaskList().add(listsTask.get(i));
								found = true;
								break;
							}
						}
						if (!found) {
							GrabListEntity grabListEntity = new GrabListEntity();
							grabListEntity.getTaskList().add(listsTask.get(i));
							groupList.add(grabListEntity);
						}
					}
				}
			}
			adapter2 = new Task2ListAdapter(this, groupList, R.layout.listitem_task2,
					listener, isOther);
			m_listview.setAdapter(adapter2);
		} else if (tabIndex == 3) {
			for (int i = 0; i < listsTask.size(); i++) {
				// Tab 3 keeps day type "2"; tabs 1–4 never use day type "3".
				if (listsTask.get(i).getDayType().equals("2")) {
					if (StringUtils.isEmpty(groupList)) {
						GrabListEntity grabListEntity = new GrabListEntity();
						grabListEntity.getTaskList().add(listsTask.get(i));
						groupList.add(grabListEntity);
					} else {
						boolean found = false;
						for (int j = 0; j < groupList.size(); j++) {
							if (groupList.get(j).getTaskList().get(0)
									.getOrderType()
									.equals(listsTask.get(i).getOrderType())
									&& groupList.get(j).getTaskList().get(0)
											.getCustomerId()
											.equals(listsTask.get(i)
													.getCustomerId())) {
								groupList.get(j).getTaskList().add(listsTask.get(i));
								found = true;
								break;
							}
						}
						if (!found) {
							GrabListEntity grabListEntity = new GrabListEntity();
							grabListEntity.getTaskList().add(listsTask.get(i));
							groupList.add(grabListEntity);
						}
					}
				}
			}
			adapter2 = new Task2ListAdapter(this, groupList, R.layout.listitem_task2,
					listener, isOther);
			m_listview.setAdapter(adapter2);
		} else if (tabIndex == 4) {
			for (int i = 0; i < listsTask.size(); i++) {
				// Tab 4 keeps day type "4".
				if (listsTask.get(i).getDayType().equals("4")) {
					if (StringUtils.isEmpty(groupList)) {
						GrabListEntity grabListEntity = new GrabListEntity();
						grabListEntity.getTaskList().add(listsTask.get(i));
						groupList.add(grabListEntity);
					} else {
						boolean found = false;
						for (int j = 0; j < groupList.size(); j++) {
							if (groupList.get(j).getTaskList().get(0)
									.getOrderType()
									.equals(listsTask.get(i).getOrderType())
									&& groupList.get(j).getTaskList().get(0)
											.getCustomerId()
											.equals(listsTask.get(i)
													.getCustomerId())) {
								groupList.get(j).getTaskList().add(listsTask.get(i));
								found = true;
								break;
							}
						}
						if (!found) {
							GrabListEntity grabListEntity = new GrabListEntity();
							grabListEntity.getTaskList().add(listsTask.get(i));
							groupList.add(grabListEntity);
						}
					}
				}
			}
			adapter2 = new Task2ListAdapter(this, groupList, R.layout.listitem_task2,
					listener, isOther);
			m_listview.setAdapter(adapter2);
		}
	}

	@Override
	public void dataError(int funId) {
		onRefreshComplete();
	}

	private void setPageSelected(int position) {
		// Resets all five tabs before highlighting one; a position outside 0–4 still sets tabIndex
		// but highlights none.
		tabIndex = position;
		m_1.setSelected(false);
		m_2.setSelected(false);
		m_3.setSelected(false);
		m_4.setSelected(false);
		m_5.setSelected(false);
		m_1.setTextColor(getResources().getColor(R.color.tvc6));
		m_2.setTextColor(getResources().getColor(R.color.tvc6));
		m_3.setTextColor(getResources().getColor(R.color.tvc6));
		m_4.setTextColor(getResources().getColor(R.color.tvc6));
		m_5.setTextColor(getResources().getColor(R.color.tvc6));
		m_line1.setVisibility(View.INVISIBLE);
		m_line2.setVisibility(View.INVISIBLE);
		m_line3.setVisibility(View.INVISIBLE);
		m_line4.setVisibility(View.INVISIBLE);
		m_line5.setVisibility(View.INVISIBLE);
		m_line1.setBackgroundColor(getResources().getColor(
				R.color.pub_line_horizontal_color));
		m_line2.setBackgroundColor(getResources().getColor(
				R.color.pub_line_horizontal_color));
		m_line3.setBackgroundColor(getResources().getColor(
				R.color.pub_line_horizontal_color));
		m_line4.setBackgroundColor(getResources().getColor(
				R.color.pub_line_horizontal_color));
		m_line5.setBackgroundColor(getResources().getColor(
				R.color.pub_line_horizontal_color));
		if (position == 0) {
			m_1.setSelected(true);
			m_1.setTextColor(getResources().getColor(R.color.ltv_green));
			m_line1.setVisibility(View.VISIBLE);
			m_line1.setBackgroundColor(getResources().getColor(
					R.color.ltv_green));
		} else if (position == 1) {
			m_2.setSelected(true);
			m_2.setTextColor(getResources().getColor(R.color.ltv_green));
			m_line2.setVisibility(View.VISIBLE);
			m_line2.setBackgroundColor(getResources().getColor(
					R.color.ltv_green));
		} else if (position == 2) {
			m_3.setSelected(true);
			m_3.setTextColor(getResources().getColor(R.color.ltv_green));
			m_line3.setVisibility(View.VISIBLE);
			m_line3.setBackgroundColor(getResources().getColor(
					R.color.ltv_green));
		} else if (position == 3) {
			m_4.setSelected(true);
			m_4.setTextColor(getResources().getColor(R.color.ltv_green));
			m_line4.setVisibility(View.VISIBLE);
			m_line4.setBackgroundColor(getResources().getColor(
					R.color.ltv_green));
		} else if (position == 4) {
			m_5.setSelected(true);
			m_5.setTextColor(getResources().getColor(R.color.ltv_green));
			m_line5.setVisibility(View.VISIBLE);
			m_line5.setBackgroundColor(getResources().getColor(
					R.color.ltv_green));
		}
	}

	private void loadData() {
		// Falls back to the stored id of the signed-in user; the value stays in the field for
		// later pages.
		if (StringUtils.isEmpty(userId)) {
			userId = MyShared.GetString(this, "user.default.userid");
		}
		HttpRequest.GetMyEngineerIdTakeListHandler(MyTaskActivity.this, false,
				FUNID1, this, page + "", userId);
	}

	/**
	 * Ends both the pull-down and the load-more states, whichever one started the request.
	 */
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	private void setMore(ResultList mResult) {
		// With no result at all, load-more stays available so the user can try again.
		if (mResult == null) {
			m_listview.setHasMoreData(true);
		} else {
			int pageTotal = mResult.getTotal();
			if (page < pageTotal) {
				m_listview.setHasMoreData(true);
				m_listview.setPullLoadEnabled(true);
			} else {
				m_listview.setHasMoreData(false);
				m_listview.setPullLoadEnabled(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				setRefresh();
				break;
			default:
				break;
			}
		}
	}

}
