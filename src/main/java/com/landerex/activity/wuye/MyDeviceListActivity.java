/*
 * Lists the signed-in customer's devices in a paged pull-to-refresh list and opens a device's
 * detail screen when a row is tapped. Requests are tagged FUNID1 and sent with the page number and
 * the customer id from shared preferences. dataParse turns the reply into WuyeDeviceListEntity
 * objects, and dataSuccess replaces or appends them depending on isRefresh. Unlike the task lists,
 * the end of data is judged by page size rather than by a total. The detail screen is started for
 * result 1000, and when it returns RESULT_OK, this list reloads from page 1.
 */
package com.landerex.activity.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.WuyeMyDeviceListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.WuyeDeviceListEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultList;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceListActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    private final int FUNID1 = 100, FUNID3 = 300;

    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is notified,
     * never replaced.
     */
    private ArrayList<WuyeDeviceListEntity> lists;
    private PullToRefreshListView m_listview;
    private WuyeMyDeviceListAdapter adapter;
    /**
     * Page to request next; setRefresh resets it to 1, and each non-empty page advances it.
     */
    private int index = 1;
    private boolean isRefresh = true;

    private int positionTemp = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的设备");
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
        lists = new ArrayList<WuyeDeviceListEntity>();
        adapter = new WuyeMyDeviceListAdapter(this, lists, R.layout.listitem_wuye_my_device, listener);
        m_listview.setAdapter(adapter);
        m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {

            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Keeping index means the following page is requested and then appended.
                isRefresh = false;
                loadData();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                positionTemp = position;
                Intent intent = new Intent(MyDeviceListActivity.this, MyDeviceDetailActivity.class);
                intent.putExtra("item", lists.get(position));
                // Code 1000 pairs with onActivityResult; the detail screen returns RESULT_OK only
                // after a report was made there.
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1000:
                // The refresh indicator is shown before reloading, because this reload did not
                // come from a pull.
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
            result = ResultList.parse(json, new TypeToken<List<WuyeDeviceListEntity>>() {
            }.getType());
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
            setMore(mResult);
            if (mResult.isSuccess()) {
                if (isRefresh) {
                    // The list is cleared only when the reply answers a refresh; load-more replies
                    // append.
                    isRefresh = false;
                    lists.clear();
                }
                if (!StringUtils.isEmpty(mResult.getResult())) {
                    lists.addAll(mResult.getResult());
                    // An empty page leaves index as it was, so the same page is asked for again.
                    index++;
                }
                adapter.notifyDataSetChanged();
            } else {
                MyToast.showLongToast(this, mResult.getMsg());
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
        // A failed request stops the refresh and load-more indicators without touching the list.
        onRefreshComplete();
    }

    private void loadData() {
        // The customer id comes from shared preferences under user.default.CId.
        String CID = MyShared.GetString(this, "user.default.CId");
        HttpRequest.GetMyElevatorHandler(this, false, FUNID1, this, index + "", CID);
    }

    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    // A page shorter than 15 entries is taken as the last one
    private void setMore(final ResultList mResult) {
        if (mResult == null) {
            m_listview.setHasMoreData(true);
        } else if (mResult.getResult().size() < 15) {
            m_listview.setHasMoreData(false);
            m_listview.setPullLoadEnabled(false);
        } else {
            m_listview.setHasMoreData(true);
            m_listview.setPullLoadEnabled(true);
        }
    }

    private ICustomListener listener = new ICustomListener() {

        @Override
        public void onCustomListener(final int type, final Object value, final int position) {
            positionTemp = position;
            WuyeDeviceListEntity entity = (WuyeDeviceListEntity) value;
            switch (type) {
            }
        }
    };
}
