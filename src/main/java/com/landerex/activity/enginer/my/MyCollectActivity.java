/*
 * Lists the user's favourites in a pull-to-refresh swipe list, reading them from a JSON array kept
 * in shared preferences under "user.default.collect" instead of from the network. loadData
 * deserialises that array and replaces the adapter's backing list; a delete from a row's swipe
 * menu goes through the adapter callback to updateList, which rewrites the stored array, and then
 * removes the row on screen. Tapping a row opens WebviewBrandActivity and, when it returns
 * RESULT_OK, the list is reloaded. positionTemp carries the row last tapped or acted on between
 * the click handlers and the removal code, and index with isRefresh tracks paging state for
 * setMore and the response handlers.
 */
package com.landerex.activity.enginer.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.activity.enginer.other.WebviewBrandActivity;
import com.landerex.adapter.MyCollectListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.entity.BrandWordListEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultList;
import com.landerex.util.ICustomListener;
import com.landerex.util.JsonUtil;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.util.Utils;
import com.landerex.widget.PullToRefreshSwipeListView;
import com.landerex.widget.swiplistview.BaseSwipeListViewListener;
import com.landerex.widget.swiplistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	private PullToRefreshSwipeListView m_listview;
	private MyCollectListAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is changed in place and followed by
	 * notifyDataSetChanged, so it must not be replaced after the adapter is built.
	 */
	private ArrayList<BrandWordListEntity> lists;

	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	/**
	 * Page counter starting at 1; setRefresh resets it and each loadData, or a non-empty FUNID1
	 * reply, advances it.
	 */
	private int index = 1;
	private boolean isRefresh = true;
	/**
	 * Row used by the removal paths; -1 until a row is tapped or its swipe action fires.
	 */
	private int positionTemp = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的收藏");
		updateSuccessView();
		initView();
		initData();
		// The list starts loading at once, and onResume calls setRefresh again, so on first launch
		// loadData runs twice; it clears and refills, so rows are not doubled.
		m_listview.startFirst();
		setRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setRefresh();
	}

	private void initView() {
		m_listview = (PullToRefreshSwipeListView) getViewById(R.id.m_listview);
	}

	private void initData() {

		// Swipe settings are applied before the adapter is attached, which requires initView to
		// have found m_listview.
		reload();
		// The list must exist before the adapter that wraps it is created.
		lists = new ArrayList<BrandWordListEntity>();
		adapter = new MyCollectListAdapter(this, lists, R.layout.listitem_collect, listener);
		m_listview.setAdapter(adapter);
		m_listview.setOnPullListener(new PullToRefreshSwipeListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Load-more also calls loadData, which always reloads the whole stored array; only
				// index and the load-more state change.
				isRefresh = false;
				loadData();
			}
		});
		m_listview.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Consumes the long press and only closes swiped rows, so no other long-press
				// handling runs.
				m_listview.getListView().closeOpenedItems();
				return true;
			}
		});
		m_listview.getListView().setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClickFrontView(int position) {
				super.onClickFrontView(position);
				// Remembers the row, then passes its entity as the "item" extra; request code 1000
				// is matched in onActivityResult.
				positionTemp = position;
				Intent intent = new Intent(MyCollectActivity.this, WebviewBrandActivity.class);
				intent.putExtra("item", lists.get(position));
				startActivityForResult(intent, 1000);
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				// Closing open rows before one opens keeps at most one row swiped open.
				m_listview.getListView().closeOpenedItems();
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the request-1000 screen reloads the list; other results
		// leave it as is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1000:
				setRefresh();
				break;
			}
		}
	}

	private void reload() {
		m_listview.getListView().setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		// The offset is the screen width minus 100 dp, e.g. 1080 − 300 = 780 px on a 1080 px
		// screen at 3× density.
		m_listview.getListView().setOffsetLeft(Utils.getScreenWidth(this) - Utils.Dp2Px(this, 100));
		m_listview.getListView().setSwipeCloseAllItemsWhenMoveList(true);
	}

	private void setRefresh() {
		index = 1;
		isRefresh = true;
		loadData();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_collect;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// Both branches are keyed by request tag; any other funId yields null.
		Object result = null;
		switch (funId) {
		case FUNID1: {
			result = ResultList.parse(json, new TypeToken<List<BrandWordListEntity>>() {
			}.getType());
		}
			break;
		case FUNID2: {
			result = com.landerex.http.Result.parse(json);
		}
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1: {
			onRefreshComplete();
			ResultList mResult = (ResultList) result;
			// An error code of "0" means success; a refresh first empties the list, and a page is
			// appended only when it has entries, which also advances index.
			if ("0".equals(mResult.getError())) {
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}

				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.getResult());
					index++;
				}

				adapter.notifyDataSetChanged();
			} else {
				// On failure the error code itself is shown as the toast text.
				MyToast.showLongToast(this, mResult.getError());
			}

		}
			break;
		case FUNID2: {
			com.landerex.http.Result mResult = (com.landerex.http.Result) result;
			if ("0".equals(mResult.getError())) {
				// A successful delete reply removes the row recorded in positionTemp, then closes
				// open rows and redraws.
				lists.remove(positionTemp);
				m_listview.getListView().closeOpenedItems();
				m_listview.getListView().invalidate();
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}

		}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		// A failed request only stops the refresh and load indicators.
		onRefreshComplete();
	}

	private void loadData() {
		// Favourites are kept locally as a JSON list
		String json = MyShared.GetString(this, "user.default.collect", "[]");
		System.out.println("json1:" + json);
		List<BrandWordListEntity> list = JsonUtil.convertJsonToList(json, new TypeToken<List<BrandWordListEntity>>() {
		}.getType());
		
		onRefreshComplete();
		// setMore compares the page counter with the stored count before index advances: with 3
		// favourites, refresh gives 1 < 3 (more on, index 2), one load gives 2 < 3 (index 3), the
		// next gives 3 < 3, so load-more turns off.
		setMore(list.size());
		lists.clear();
		lists.addAll(list);
		index++;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Reads the stored array, drops the first entry whose id matches item, puts item at the front
	 * unless isDel is true, and writes the array back, so a favourite appears once and newest
	 * first.
	 */
	protected void updateList(BrandWordListEntity item, boolean isDel) {
		String json = MyShared.GetString(this, "user.default.collect", "[]");
		List<BrandWordListEntity> list = JsonUtil.convertJsonToList(json, new TypeToken<List<BrandWordListEntity>>() {
		}.getType());
		BrandWordListEntity temp = null;
		for (BrandWordListEntity entity : list) {
			if (entity.getId().equals(item.getId())) {
				temp = entity;
				break;
			}
		}
		if (temp != null) {
			list.remove(temp);
		}
		if (!isDel) {
			list.add(0, item);
		}
		
		System.out.println("JsonUtil.getJson(list):" +  JsonUtil.getJson(list));
		MyShared.SetString(this, "user.default.collect",  JsonUtil.getJson(list));
	}

	/**
	 * Only the id is set because updateList matches on id; the entry is deleted from storage first
	 * and then the row at positionTemp is removed from the screen, without a network call.
	 */
	private void loadDataDocumentCollectHandler(String id, String IsCollect) {
		BrandWordListEntity temp = new BrandWordListEntity();
		temp.setId(id);
		updateList(temp, true);
		lists.remove(positionTemp);
		m_listview.getListView().closeOpenedItems();
		m_listview.getListView().invalidate();
		adapter.notifyDataSetChanged();
	}

	private ICustomListener listener = new ICustomListener() {

		@Override
		public void onCustomListener(int type, Object obj, int position) {
			// positionTemp is set before the delete so that the removal code removes this row.
			positionTemp = position;
			BrandWordListEntity entity = (BrandWordListEntity) obj;
			switch (type) {
			// Type 0 from the adapter is the delete action.
			case 0:
				loadDataDocumentCollectHandler(entity.getId(), "0");
				break;
			}

		}
	};

	/**
	 * Ends both the pull-down refresh and the pull-up load, whichever one started the request.
	 */
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/**
	 * Load-more stays enabled only while index is below the given count.
	 */
	private void setMore(int pageTotal) {
		if (index < pageTotal) {
			m_listview.setHasMoreData(true);
			m_listview.setPullLoadEnabled(true);
		} else {
			m_listview.setHasMoreData(false);
			m_listview.setPullLoadEnabled(false);
		}
	}

}
