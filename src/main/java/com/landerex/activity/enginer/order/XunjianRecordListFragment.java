/*
 * Shows one paged list of inspection records for the tab type given in the "type" argument. init
 * binds the pull-to-refresh list, wires refresh, load-more and row taps, and starts a first
 * refresh. loadData maps the type to the OrderType and IsRepair request parameters and sends
 * request 100 with the current page number and the activity's shared userId. dataSuccess replaces
 * the rows on refresh or appends them on load-more, and setMore turns load-more on or off by
 * comparing the page counter with the total the server reports.
 */
package com.landerex.activity.enginer.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.XunjianRecordListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseFragment;
import com.landerex.common.HttpRequest;
import com.landerex.entity.TaskListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检记录列表
 */
public class XunjianRecordListFragment extends BaseFragment implements View.OnClickListener, BaseAsyncTaskInterface {

    private final int FUNID1 = 100;
    /**
     * Next page to request, starting at 1; it only moves forward when a page returns rows.
     */
    private int index = 1;      //当前页数
    /**
     * True means the next successful response replaces the rows instead of appending to them.
     */
    private boolean isRefresh = true;   //是否刷新
    private PullToRefreshListView m_listview;
    private String type = "";
    private XunjianRecordActivity mContext;

    private ArrayList<TaskListEntity> lists;
    private XunjianRecordListAdapter adapter;

    /**
     * 页面初始化
     */
    @Override
    public void init() {
        // The host must be XunjianRecordActivity, since loadData reads that activity's userId.
        mContext = (XunjianRecordActivity) getActivity();
        type = getArguments().getString("type");
        initView();
        initData();
        // startFirst only affects the list widget; setRefresh is what sends the first request.
        m_listview.startFirst();
        setRefresh();
    }

    private void initView() {
        m_listview = (PullToRefreshListView) getViewById(R.id.m_listview);

    }

    private void initData() {
        lists = new ArrayList<TaskListEntity>();
        adapter = new XunjianRecordListAdapter(mContext, lists, R.layout.listitem_xunjianrecord, null);
        m_listview.setAdapter(adapter);

        m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Keeps index where it is so the next page is appended rather than replacing the
                // list.
                isRefresh = false;
                loadData();
            }
        });

        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                positionTemp = position;
                Intent intentTemp = new Intent(mContext, XunjianDetailActivity.class);
                // Passed as a Serializable extra under "item", the key XunjianDetailActivity
                // reads.
                intentTemp.putExtra("item",lists.get(position));
                startActivity(intentTemp);
            }
        });

    }

    private int positionTemp = -1; //当前点击

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads from page 1 only when the result is OK and the request code is 1000.
        switch (resultCode) {
            case XunjianRecordActivity.RESULT_OK:
                switch (requestCode) {
                    case 1000:
                        m_listview.startFirst();
                        setRefresh();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void setRefresh() {
        // Restarting at page 1 with isRefresh set makes the next success clear the old rows.
        index = 1;//从第一页开始加载
        isRefresh = true;
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
        switch (funId) {
            case FUNID1:
                result = ResultList.parse(json, new TypeToken<List<TaskListEntity>>() {
                }.getType());
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                // Called before any branching so the refresh and load indicators stop on both
                // success and failure.
                onRefreshComplete();
                ResultList mResultList = (ResultList) result;
                // Runs with the page number as requested, before it is advanced: with total 3, a
                // response for page 1 leaves load-more on, while one for page 3 gives 3 < 3 false
                // and turns it off.
                setMore(mResultList);
                if (mResultList.isSuccess()) {
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    // index advances only when the result is non-empty by StringUtils.isEmpty, so
                    // an empty page is asked for again on the next load.
                    if (!StringUtils.isEmpty(mResultList.getResult())) {
                        lists.addAll(mResultList.getResult());
                        index++;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(mContext, mResultList.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dataError(int funId) {
        // On error only the indicators stop; the rows, index and isRefresh are kept, so a later
        // load retries the same page.
        onRefreshComplete();
    }

    private void loadData() {
        // Type "0" sends IsRepair "1" with an empty OrderType; types "1" to "5" send IsRepair "0"
        // with OrderType A, B, C, D and Y. Any other type sends both empty.
        String OrderType = "";
        String IsRepair = "";
        if (type.equals("0")) {
            IsRepair = "1";
            OrderType = "";
        }else if (type.equals("1")) {
            IsRepair = "0";
            OrderType = "A";
        }else if (type.equals("2")) {
            IsRepair = "0";
            OrderType = "B";
        }else if (type.equals("3")) {
            IsRepair = "0";
            OrderType = "C";
        }else if (type.equals("4")) {
            IsRepair = "0";
            OrderType = "D";
        }else if (type.equals("5")) {
            IsRepair = "0";
            OrderType = "Y";
        }

        // The page number goes out as a string, for example "1" on refresh.
        HttpRequest.GetMyEngineerIdRecordListHandler(mContext, false, FUNID1, this, index + "", OrderType, IsRepair, XunjianRecordActivity.userId);
    }

    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }


    private void setMore(ResultList mResultList) {
        // Without a result, load-more is left available.
        if (mResultList == null) {
            m_listview.setHasMoreData(true);
        } else {
            int pageTotal = mResultList.getTotal();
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
