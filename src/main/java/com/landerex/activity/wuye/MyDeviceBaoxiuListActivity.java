/*
 * Shows the signed-in customer's repair tasks as a paged pull-to-refresh list, and lets the user
 * open a task's detail or find its engineer on a map. Requests go through HttpRequest with this
 * activity as the callback, and each request is tagged with a function id. dataParse picks a
 * parser by that id, and the reply then goes to dataSuccess or dataError. The pull callbacks and
 * dataSuccess share index and isRefresh, so setRefresh must reset both before loadData for the
 * next reply to replace the list rather than extend it. The adapter's custom listener stores the
 * tapped entry in entityTemp, and dataSuccess later reads it to title the map screen.
 */
package com.landerex.activity.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.activity.all.MapDetailActivity;
import com.landerex.adapter.WuyeBaoxiuListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.TaskListEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultList;
import com.landerex.util.ICustomListener;
import com.landerex.util.JsonUtil;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceBaoxiuListActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    /**
     * Function ids let dataParse and dataSuccess tell replies apart: FUNID1 is a task page and
     * FUNID2 is an engineer location.
     */
    private final int FUNID1 = 100, FUNID2 = 200, FUNID3 = 300;

    private ArrayList<TaskListEntity> lists;
    private PullToRefreshListView m_listview;
    private WuyeBaoxiuListAdapter adapter;
    /**
     * Next page number to request, starting at 1; it advances only after a successful, non-empty
     * page.
     */
    private int index = 1;
    /**
     * True while the pending page should replace the list rather than be appended to it.
     */
    private boolean isRefresh = true;

    /**
     * Row last tapped or acted on through the adapter listener; it stays -1 until then.
     */
    private int positionTemp = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的报修");
        updateSuccessView();
        // initView must run before initData, because initData attaches the adapter and the
        // listeners to m_listview.
        initView();
        initData();
        // Shows the refresh indicator; setRefresh then fetches page 1.
        m_listview.startFirst();
        setRefresh();
    }

    private void initView() {
        m_listview = (PullToRefreshListView) getViewById(R.id.m_listview);
    }

    private void initData() {
        lists = new ArrayList<TaskListEntity>();
        adapter = new WuyeBaoxiuListAdapter(this, lists, R.layout.listitem_wuye_my_device_baoxiu, listener);
        m_listview.setAdapter(adapter);
        m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {

            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Load-more keeps index as the last page left it, so the request fetches the
                // following page and its reply is appended.
                isRefresh = false;
                loadData();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                positionTemp = position;
                // Only entries in status 15 or 20 open the detail screen
                if ("15".equals(lists.get(position).getStatus()) || "20".equals(lists.get(position).getStatus())) {
                    Intent intent = new Intent(MyDeviceBaoxiuListActivity.this, MyDeviceBaoxiuDetailActivity.class);
                    intent.putExtra("item", lists.get(position));
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reloads from page 1 whenever the activity is brought back with a new intent.
        setRefresh();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result under request code 1000 shows the indicator and reloads page 1.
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

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_wuye_my_device;
    }

    @Override
    public void dataSubmit(final int funId) {
    }

    @Override
    public Object dataParse(final int funId, final String json) throws Exception {
        Object result = null;
        switch (funId) {
        case FUNID1:
            result = ResultList.parse(json, new TypeToken<List<TaskListEntity>>() {
            }.getType());
            break;
        case FUNID2:
            result = Result.parse(json);
            break;
        case FUNID3:
            result = Result.parse(json);
            break;
        }
        return result;
    }

    @Override
    public void dataSuccess(final int funId, final Object result) {
        switch (funId) {
        case FUNID1:
            onRefreshComplete();
            ResultList mResult = (ResultList) result;
            // setMore runs before the success check and compares the page just requested with
            // getTotal(). With a total of 3, the reply to page 1 leaves load-more on (1 < 3), and
            // the reply to page 3 turns it off (3 is not below 3).
            setMore(mResult);
            if (mResult.isSuccess()) {
                if (isRefresh) {
                    // The list is cleared only on the first reply after a refresh, so old rows
                    // stay visible until new data arrives; dropping the flag makes later pages
                    // append.
                    isRefresh = false;
                    lists.clear();
                }
                if (!StringUtils.isEmpty(mResult.getResult())) {
                    lists.addAll(mResult.getResult());
                    // An empty page leaves index unchanged, so the next load-more asks for the
                    // same page again.
                    index++;
                }
                adapter.notifyDataSetChanged();
            } else {
                MyToast.showLongToast(this, mResult.getMsg());
            }
            break;
        case FUNID2:
            Result mResult2 = (Result) result;
            if (mResult2.isSuccess()) {
                // Lae and Loe are read as strings from the reply's result and passed on, unparsed,
                // as the map's Latitude and Longitude extras.
                String Lae = JsonUtil.getString(mResult2.getResult(), "Lae");
                String Loe = JsonUtil.getString(mResult2.getResult(), "Loe");
                Intent intent = new Intent(MyDeviceBaoxiuListActivity.this, MapDetailActivity.class);
                intent.putExtra("Latitude", Lae);
                intent.putExtra("Longitude", Loe);
                // entityTemp was set by the adapter listener just before this request was sent.
                intent.putExtra("title", entityTemp.getCustomerName());
                intent.putExtra("isDaohang", true);
                startActivity(intent);
            } else {
                MyToast.showLongToast(this, mResult2.getMsg());
            }
            break;
        case FUNID3:
            Result mResult3 = (Result) result;
            if (mResult3.isSuccess()) {
                MyToast.showLongToast(this, "取消关注成功");
                lists.remove(positionTemp);
                adapter.notifyDataSetChanged();
            } else {
                MyToast.showLongToast(this, mResult3.getMsg());
            }
            break;
        }
    }

    @Override
    public void dataError(final int funId) {
        // Any failed request stops the refresh and load-more indicators and leaves the list
        // unchanged.
        onRefreshComplete();
    }

    private void loadData() {
        // The customer id comes from shared preferences under user.default.CId, and the page
        // number is sent as a string.
        String CID = MyShared.GetString(this, "user.default.CId");
        HttpRequest.GetMyCustomerIdTakeListHandler(this, false, FUNID1, this, index + "", CID);
    }

    private void onRefreshComplete() {
        // Both the pull-down and the load-more states are cleared, because one reply handler
        // serves both.
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    private void setMore(final ResultList mResult) {
        if (mResult == null) {
            // Without a reply, load-more stays marked as available, and the pull-load setting is
            // left as it was.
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

    private TaskListEntity entityTemp;

    private ICustomListener listener = new ICustomListener() {

        @Override
        public void onCustomListener(final int type, final Object value, final int position) {
            positionTemp = position;
            // Stored so that the FUNID2 reply can title the map with this entry's customer name.
            entityTemp = (TaskListEntity) value;
            switch (type) {
            // Type 0 from the adapter asks for the assigned engineer's location.
            case 0:
                loadDataEngineerLAOHandler(entityTemp.getEngineerId());
                break;
            }
        }
    };

    private void loadDataEngineerLAOHandler(final String EngineerId) {
        HttpRequest.GetEngineerLAOHandler(this, true, FUNID2, this, EngineerId);
    }

}
