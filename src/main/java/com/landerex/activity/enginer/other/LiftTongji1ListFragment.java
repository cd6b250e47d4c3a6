/*
 * Shows a paged list of fault statistics under a five-column header. init builds the views,
 * attaches an adapter backed by the shared lists field, then sends the first request. Pull-down
 * calls setRefresh, which resets index to 1 and sets isRefresh; pull-up keeps index and clears
 * isRefresh so the next page is appended. Each request goes through HttpRequest with FUNID1, and
 * the reply comes back through dataParse and then dataSuccess or dataError, both of which stop the
 * list's indicators. setMore compares the page just requested with the server's total to decide
 * whether pulling for more stays enabled.
 */
package com.landerex.activity.enginer.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.LiftTongji1ListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseFragment;
import com.landerex.common.HttpRequest;
import com.landerex.entity.Tongji1ListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.util.Utils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他列表fragment
 */
public class LiftTongji1ListFragment extends BaseFragment implements View.OnClickListener, BaseAsyncTaskInterface {
    private Activity mContext;
    private PullToRefreshListView m_listview;
    private LiftTongji1ListAdapter adapter;
    private ArrayList<Tongji1ListEntity> lists;
    /**
     * Request id passed to HttpRequest and matched in dataParse and dataSuccess to pick the parser
     * and the handler.
     */
    private final int FUNID1 = 100;

    /**
     * Next page to request; reset to 1 on refresh and raised only after a reply that brought rows.
     */
    private int index = 1;    //page
    /**
     * When true, the next successful reply replaces the rows instead of appending to them.
     */
    private boolean isRefresh = true;
    private int positionTemp = -1;

    private TextView m_tv1, m_tv2, m_tv3, m_tv4, m_tv5;

    @Override
    public void init() {
        mContext = getActivity();

        initView();
        initData();

        m_listview.startFirst();
        setRefresh();
    }

    private void initView() {
        m_listview = (PullToRefreshListView) getViewById(R.id.m_listview);
        m_tv1 = (TextView) getViewById(R.id.m_tv1);
        m_tv2 = (TextView) getViewById(R.id.m_tv2);
        m_tv3 = (TextView) getViewById(R.id.m_tv3);
        m_tv4 = (TextView) getViewById(R.id.m_tv4);
        m_tv5 = (TextView) getViewById(R.id.m_tv5);

        // The shares passed first add up to the 5.5 passed second: 1.5 for the first column plus 1
        // for each of the other four.
        Utils.setWidthLinearLayout(mContext, m_tv1, 1.5f, 5.5f, 0);
        Utils.setWidthLinearLayout(mContext, m_tv2, 1f, 5.5f, 0);
        Utils.setWidthLinearLayout(mContext, m_tv3, 1f, 5.5f, 0);
        Utils.setWidthLinearLayout(mContext, m_tv4, 1f, 5.5f, 0);
        Utils.setWidthLinearLayout(mContext, m_tv5, 1f, 5.5f, 0);
    }

    private void initData() {
        lists = new ArrayList<Tongji1ListEntity>();
        // The adapter holds this same lists instance, so clearing or filling lists and then
        // calling notifyDataSetChanged updates the screen.
        adapter = new LiftTongji1ListAdapter(mContext, lists, R.layout.listitem_tongji1, null);
        m_listview.setAdapter(adapter);
        m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {

            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Clearing isRefresh makes dataSuccess append this page rather than replace the
                // rows.
                isRefresh = false;
                loadData();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                positionTemp = position;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1000 reloads from page 1; other codes and cancelled
        // results are ignored.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1000:
                m_listview.startFirst();
                setRefresh();
                break;
        }
    }

    private void setRefresh() {
        index = 1;
        isRefresh = true;
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_other_lift1;
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String data) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                // Parses the JSON into a ResultList holding Tongji1ListEntity rows; the anonymous
                // TypeToken subclass keeps the generic list type available to Gson at runtime.
                result = ResultList.parse(data, new TypeToken<List<Tongji1ListEntity>>() {
                }.getType());
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object obj) {
        switch (funId) {
            case FUNID1:
                // The indicators are stopped first, so they end even when the server reports a
                // failure.
                onRefreshComplete();
                ResultList mResult = (ResultList) obj;
                // setMore runs before index is raised, so it compares the page just fetched with
                // the total.
                setMore(mResult);
                if (mResult.isSuccess()) {
                    // The clear happens once per refresh; later pages append because isRefresh is
                    // now false.
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    // index advances only when rows came back; an empty page leaves it in place,
                    // so the next pull asks for the same page again.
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
        // Only the indicators are reset; rows, index and isRefresh keep their values, so a failed
        // refresh leaves the old rows on screen.
        onRefreshComplete();
    }

    private void loadData() {
        // The page number is sent as a decimal string, so page 2 goes as "2".
        HttpRequest.GetFaultStatsHandler(mContext, false, FUNID1, this, index + "");
    }

    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * Example: with a total of 3, replies for pages 1 and 2 keep pull-up enabled, and the reply
     * for page 3 turns it off because 3 < 3 is false. A null reply flags more data but leaves the
     * pull-up setting as it was.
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
