/*
 * Shows one customer's task list inside a page tab, loading it page by page from the server and
 * refreshing it with pull gestures. init reads the arguments, binds the list view, wires the
 * adapter and listeners, then forces a first refresh. Every request comes back through dataParse
 * and then dataSuccess, keyed by a function id. lists, index and isRefresh are shared between the
 * pull callbacks and the response handler, so a refresh must reset index and isRefresh before its
 * request goes out. A button inside a row starts a second request for the assigned engineer's
 * coordinates and opens them on a map.
 */
package com.landerex.activity.company;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.activity.all.MapDetailActivity;
import com.landerex.activity.wuye.MyDeviceBaoxiuDetailActivity;
import com.landerex.adapter.WuyeBaoxiuListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseFragment;
import com.landerex.common.HttpRequest;
import com.landerex.entity.TaskListEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultList;
import com.landerex.util.ICustomListener;
import com.landerex.util.JsonUtil;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomerDetailList2Fragment extends BaseFragment implements
        View.OnClickListener, BaseAsyncTaskInterface {

    /**
     * Function ids route each response: FUNID1 is the paged task list and FUNID2 is the engineer
     * position lookup.
     */
    private final int FUNID1 = 100;
    private final int FUNID2 = 200;
    private CustomerDetailActivity mContext;
    private PullToRefreshListView m_listview;
    private WuyeBaoxiuListAdapter adapter;
    private ArrayList<TaskListEntity> lists;
    /**
     * Page number sent to the server; it starts at 1 and grows only after a successful page that
     * holds at least one row.
     */
    private int index = 1;
    /**
     * When true, the next successful list response replaces the rows instead of appending them.
     */
    private boolean isRefresh = true;
    private String Status="";

    @Override
    public void init() {
        Status=getArguments().getString("Status");
        System.out.println("Status:"+Status);
        // The cast means the fragment must be hosted by CustomerDetailActivity, and loadData also
        // reads that activity's static item.
        mContext = (CustomerDetailActivity) getActivity();
        // The view must be bound before initData, which attaches the adapter and listeners to it.
        initView();
        initData();
        m_listview.startFirst();
        setRefresh();
    }

    private void initView() {
        m_listview = (PullToRefreshListView) getViewById(R.id.m_listview);
    }
    private int positionTemp = -1;
    /**
     * Row picked through the adapter callback; dataSuccess reads its customer name for the map
     * title, so it must be set before the position request is sent.
     */
    private TaskListEntity entityTemp = null;
    private void initData() {
        lists = new ArrayList<TaskListEntity>();
        adapter = new WuyeBaoxiuListAdapter(mContext, lists,
                R.layout.listitem_wuye_my_device_baoxiu, listener);
        m_listview.setAdapter(adapter);
        m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {

            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Loading more keeps the current rows and asks for the page held in index.
                isRefresh = false;
                loadData();
            }
        });

        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                positionTemp = position;
                // Only rows whose status is "15" or "20" open the repair detail screen; taps on
                // other rows do nothing.
                if("15".equals(lists.get(position).getStatus())||"20".equals(lists.get(position).getStatus())) {
                    Intent intent = new Intent(mContext,
                            MyDeviceBaoxiuDetailActivity.class);// 报修
                    intent.putExtra("item", lists.get(position));
                    startActivity(intent);
                }
            }
        });
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == mContext.RESULT_OK) {
			switch (requestCode) {
				case 1000:// 刷新
					m_listview.startFirst();
					setRefresh();
					break;
				default:
					break;
			}
		}
	}


    /**
     * Resets paging so that the response for page 1 clears the old rows.
     */
    private void setRefresh() {
        index = 1;
        isRefresh = true;
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back:
                break;
            default:
                break;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_listview;
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        Type type = null;
        switch (funId) {
            case FUNID1:
                type = new TypeToken<List<TaskListEntity>>() {
                }.getType();
                result = ResultList.parse(json, type);
                break;
            case FUNID2:
                result = Result.parse(json);
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                // Stops both the pull header and the load footer, whichever one started the
                // request.
                onRefreshComplete();
                ResultList mResult = (ResultList) result;
                // setMore runs before index is incremented, so it compares the number of the page
                // just received with the total.
                setMore(mResult);
                if (mResult.isSuccess()) {
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        lists.addAll(mResult.getResult());
                        // Example: page 1 returns rows, index becomes 2, and the next pull-up
                        // requests page 2; an empty page leaves index unchanged.
                        index++;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(mContext, mResult.getMsg());
                }
                break;
            case FUNID2:// 工程师位置
                Result taskResult = (Result) result;
                if (taskResult.isSuccess()) {
                    // The response JSON carries the coordinates under the "Lae" and "Loe" keys,
                    // and they are passed to the map screen as strings.
                    String latitude = JsonUtil.getString(taskResult.getResult(),"Lae");
                    String longitude = JsonUtil.getString(taskResult.getResult(),"Loe");
                    Intent intent = new Intent(mContext, MapDetailActivity.class);
                    intent.putExtra("Latitude", latitude);
                    intent.putExtra("Longitude", longitude);
                    intent.putExtra("title", entityTemp.getCustomerName());
                    startActivity(intent);
                } else {
                    MyToast.showLongToast(mContext, taskResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {
        onRefreshComplete();
    }

    private void loadData() {
        // The page number is sent as a string along with the customer id from the host activity;
        // this call passes false where the position lookup passes true.
        HttpRequest.GetMyCustomerIdTakeListHandler(mContext, false, FUNID1,
                this, "" + index,CustomerDetailActivity.item.getId());
    }

    private void loadDataEngineerLAOHandler(String EngineerId){
        HttpRequest.GetEngineerLAOHandler(mContext,true, FUNID2, this,EngineerId);
    }

    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * Example with a total of 3: after pages 1 and 2 index is below 3, so pull-up stays on; after
     * page 3 index equals 3 and loading more is turned off. A null result marks more data as
     * available but leaves pull-load enabling unchanged.
     */
    private void setMore(ResultList mResult) {
        if (mResult != null) {
            int pageTotal = mResult.getTotal();
            if (index < pageTotal) {
                m_listview.setHasMoreData(true);
                m_listview.setPullLoadEnabled(true);
            } else {
                m_listview.setHasMoreData(false);
                m_listview.setPullLoadEnabled(false);
            }
        } else {
            m_listview.setHasMoreData(true);
        }
    }

    /**
     * Adapter row callback; id 0 starts the engineer position request for the row's EngineerId.
     */
    private ICustomListener listener = new ICustomListener() {

        @Override
        public void onCustomListener(int CustomID, Object Item, int position) {
            entityTemp=(TaskListEntity)Item;
            switch (CustomID) {
                case 0:
                    loadDataEngineerLAOHandler(entityTemp.getEngineerId());
                    break;
            }
        }
    };
}
