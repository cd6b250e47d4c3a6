/*
 * Shows one device passed in through the intent: a header with its name, model, code, brand and
 * next date, above a paged pull-to-refresh list of the tasks recorded for that device. Paging uses
 * the same index/isRefresh handshake as the other lists: loadData sends the page number and the
 * device id, and dataParse and dataSuccess handle the reply by function id. Tapping a task opens
 * its inspection detail. The report button opens DeviceBaoxiuActivity for a result, and a
 * successful return sets isChange. When onBtnCancel runs with isChange set, it returns RESULT_OK,
 * which makes MyDeviceListActivity reload its list.
 */
package com.landerex.activity.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.activity.enginer.order.XunjianDetailActivity;
import com.landerex.adapter.RepairListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.TaskListEntity;
import com.landerex.entity.WuyeDeviceListEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultList;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceDetailActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    private final int FUNID1 = 100, FUNID3 = 300;

    private TextView m_name, m_addr, m_baoxiu;
    private TextView m_tv1, m_tv2, m_tv3, m_tv4;
    private PullToRefreshListView m_listview;
    private RepairListAdapter adapter;
    private ArrayList<TaskListEntity> lists;
    private int index = 1;
    private boolean isRefresh = true;
    /**
     * Id of the device whose tasks are listed; onCreate takes it from the intent item.
     */
    private String CEId = "";
    /**
     * Set once a report made from this screen succeeds, so the caller can be told to refresh.
     */
    private boolean isChange = false;

    private WuyeDeviceListEntity item;

    private int positionTemp = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must pass a WuyeDeviceListEntity under the key item; without it, the getId()
        // call on the next line fails.
        item = (WuyeDeviceListEntity) getIntent().getSerializableExtra("item");
        CEId = item.getId();
        setTitle("设备详情");
        updateSuccessView();
        initView();
        initData();
        m_listview.startFirst();
        setRefresh();
        // The header is filled after the first page request has been sent, so it does not wait on
        // the network.
        setData();
    }

    private void initView() {
        m_listview = (PullToRefreshListView) getViewById(R.id.m_listview);
        m_name = (TextView) getViewById(R.id.m_name);
        m_addr = (TextView) getViewById(R.id.m_addr);
        m_baoxiu = (TextView) getViewById(R.id.m_baoxiu);
        m_tv1 = (TextView) getViewById(R.id.m_tv1);
        m_tv2 = (TextView) getViewById(R.id.m_tv2);
        m_tv3 = (TextView) getViewById(R.id.m_tv3);
        m_tv4 = (TextView) getViewById(R.id.m_tv4);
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
                isRefresh = false;
                loadData();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                positionTemp = position;
                // Tasks open the inspection detail screen, and no result is expected back.
                Intent intent = new Intent(MyDeviceDetailActivity.this, XunjianDetailActivity.class);
                intent.putExtra("item", lists.get(position));

                startActivity(intent);
            }
        });
        // Only the report button is wired to onClick; the header text views have no handlers.
        m_baoxiu.setOnClickListener(this);
    }

    private void setData() {
        if (item != null) {
            // Status 1 and 3 colour the next-date text green and status 2 colours it red; any
            // other status keeps the layout's default colour.
            if ("1".equals(item.getStatus())) {
                m_tv4.setTextColor(getResources().getColor(R.color.ltv_green));
            } else if ("2".equals(item.getStatus())) {
                m_tv4.setTextColor(getResources().getColor(R.color.ltv_red));
            } else if ("3".equals(item.getStatus())) {
                m_tv4.setTextColor(getResources().getColor(R.color.ltv_green));
            }
            m_name.setText("示例园区");
            // The name row gets a fixed label but is hidden, so only the device name in m_addr
            // shows.
            m_name.setVisibility(View.GONE);
            m_addr.setText(item.getName());
            // Each header line is a Chinese label (model, code, brand) followed by the entity's
            // value.
            m_tv1.setText("型号：" + item.getModel());
            m_tv2.setText("编号：" + item.getCode());
            m_tv3.setText("品牌：" + item.getBrandName());
            m_tv4.setText(item.getNextTime());
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1000:
                // The change is only remembered here; this screen's own task list is not reloaded.
                isChange = true;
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
        case R.id.m_baoxiu:
            Intent intent = new Intent(this, DeviceBaoxiuActivity.class);
            intent.putExtra("item", item);
            // Request code 1000 routes the report screen's result back to onActivityResult.
            startActivityForResult(intent, 1000);
            break;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_wuye_my_device_detail;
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
            // Same rule as the task list: load-more stays on while the requested page number is
            // below getTotal(), so a total of 2 disables it after page 2.
            setMore(mResult);
            if (mResult.isSuccess()) {
                if (isRefresh) {
                    isRefresh = false;
                    // The list is cleared only on the first reply after a refresh, so later pages
                    // append.
                    lists.clear();
                }
                if (!StringUtils.isEmpty(mResult.getResult())) {
                    lists.addAll(mResult.getResult());
                    // index moves on only when the page had entries; an empty page is requested
                    // again on the next load-more.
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
        // A failed request only stops the indicators; the header and the list stay as they were.
        onRefreshComplete();
    }

    private void loadData() {
        // Tasks are fetched by device id rather than customer id, with the page number sent as a
        // string.
        HttpRequest.GetMyElevatorIdTakeListHandler(this, false, FUNID1, this, index + "", CEId);
    }

    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    private void setMore(final ResultList mResult) {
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

    private ICustomListener listener = new ICustomListener() {

        @Override
        public void onCustomListener(final int type, final Object value, final int position) {
            positionTemp = position;
            TaskListEntity entity = (TaskListEntity) value;
            switch (type) {
            }
        }
    };

    @Override
    public void onBtnCancel() {
        // RESULT_OK is set only after a report succeeded; otherwise the caller gets the default
        // cancelled result and does not reload.
        if (isChange) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        super.onBtnCancel();
    }
}
