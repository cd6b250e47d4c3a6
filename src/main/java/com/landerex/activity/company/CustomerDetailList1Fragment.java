/*
 * Shows a paged, pull-to-refresh list of devices for the customer held in
 * CustomerDetailActivity.item. Paging state is shared through index and isRefresh. setRefresh
 * restarts at page 1 so the next successful reply replaces the rows, while onLoad keeps the
 * current page number so the reply is appended. Each non-empty page advances index. setMore
 * compares the page just requested with the reply's total to turn load-more on or off. Tapping a
 * row opens MyDeviceDetailActivity for that device.
 */
package com.landerex.activity.company;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.activity.wuye.MyDeviceDetailActivity;
import com.landerex.adapter.WuyeMyDeviceListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseFragment;
import com.landerex.common.HttpRequest;
import com.landerex.entity.WuyeDeviceListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户的设备列表
 *
 */
public class CustomerDetailList1Fragment extends BaseFragment implements View.OnClickListener, BaseAsyncTaskInterface {

    private final int FUNID1 = 100;

    /**
     * The host is cast to CustomerDetailActivity, so this fragment can only live inside that
     * activity.
     */
    private CustomerDetailActivity mContext;

    private PullToRefreshListView m_listview;

    private ArrayList<WuyeDeviceListEntity> lists;
    private WuyeMyDeviceListAdapter adapter;

    /**
     * 1-based number of the next page to request; it advances only after a page that actually
     * returned rows.
     */
    private int index = 1;
    /**
     * While true, the next successful reply replaces the list instead of appending to it.
     */
    private boolean isRefresh = true;
    private String Status = "";

    /**
     * Records the position of the row last tapped.
     */
    private int positionTemp = -1;

    @Override
    public void init() {
        Status = getArguments().getString("Status");
        System.out.println("Status:" + Status);
        mContext = (CustomerDetailActivity) getActivity();
        initView();
        initData();
        m_listview.startFirst();
        // setRefresh both resets the paging state and sends the first request.
        setRefresh();
    }

    private void initView() {
        m_listview = getViewById(R.id.m_listview);
    }

    private void initData() {
        lists = new ArrayList<WuyeDeviceListEntity>();
        // The adapter is built over this same lists instance, so rows change by mutating lists and
        // calling notifyDataSetChanged; lists is never reassigned.
        adapter = new WuyeMyDeviceListAdapter(mContext, lists, R.layout.listitem_wuye_my_device, null);
        m_listview.setAdapter(adapter);

        m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // index already points past the last loaded page, because dataSuccess incremented
                // it, so this asks for the following page.
                isRefresh = false;
                loadData();
            }
        });

        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into lists.
                positionTemp = position;
                Intent intent = new Intent(mContext, MyDeviceDetailActivity.class);
                // WuyeDeviceListEntity must be Serializable so it can travel as an
                // intent extra.
                intent.putExtra("item", lists.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply for request code 1000 reloads from page 1.
        if (resultCode == mContext.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    m_listview.startFirst();
                    setRefresh();
                    break;
            }
        }
    }

    private void setRefresh() {
        // index and isRefresh are set before loadData, so the request is for page 1 and its reply
        // replaces the rows.
        index = 1;
        isRefresh = true;
        loadData();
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
                result = ResultList.parse(json, new TypeToken<List<WuyeDeviceListEntity>>() {
                }.getType());
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                // The refresh and load indicators stop before the result is examined, so they also
                // stop on a failed reply.
                onRefreshComplete();
                ResultList mResult = (ResultList) result;
                // setMore runs before the success check and before index++, so it sees the page
                // just requested and also applies a failed reply's total.
                setMore(mResult);

                if (mResult.isSuccess()) {
                    // Old rows are cleared only once new data arrives, so they stay visible during
                    // a refresh.
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    // An empty page leaves index unchanged, so the next load asks for the same
                    // page again.
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        lists.addAll(mResult.getResult());
                        index++;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(mContext, mResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {
        // Only the indicators stop; index and isRefresh stay as they were, so an interrupted
        // refresh still replaces the list on its next success.
        onRefreshComplete();
    }

    private void loadData() {
        // The page number is sent as a string, and the customer id comes from the activity's
        // static item.
        HttpRequest.GetMyElevatorHandler(mContext, false, FUNID1, this, index + "", CustomerDetailActivity.item.getId());
    }

    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * getTotal is treated as a page count. With a total of 3: after page 1, 1<3 keeps load-more
     * on; after page 3, 3<3 fails and it turns off. A null result still reports more data.
     */
    private void setMore(ResultList mResult) {
        if (mResult == null) {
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
