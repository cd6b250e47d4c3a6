/*
 * Lists the customers of the signed-in company in a pull-to-refresh list and opens a customer's
 * detail screen on tap. onCreate sets the title, binds the list, wires the adapter and pull
 * listeners, then requests page 1. Responses come back through dataParse and dataSuccess, keyed by
 * a function id. index and isRefresh are shared between the pull callbacks and the response
 * handler. positionTemp links the last touched row to a follow-up result that removes that row.
 */
package com.landerex.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.CompanyCustomerListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.CustomerListEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultList;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomerListActivity extends BaseTitleActivity implements View.OnClickListener,
        BaseAsyncTaskInterface {

    /**
     * FUNID1 routes the paged customer list; FUNID3 routes a plain success or failure result for a
     * single row.
     */
    private final int FUNID1 = 100;
    private final int FUNID3 = 300;
    private PullToRefreshListView m_listview;
    private CompanyCustomerListAdapter adapter;
    private ArrayList<CustomerListEntity> lists;
    /**
     * Page number sent with each list request; it starts at 1 and advances only after a non-empty
     * successful page.
     */
    private int index = 1;
    private boolean isRefresh = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("客户管理");
        updateSuccessView();
        initView();
        initData();
        // startFirst shows the refresh state before setRefresh sends the first request.
        m_listview.startFirst();
        setRefresh();
    }

    private void initView() {
        m_listview = (PullToRefreshListView) getViewById(R.id.m_listview);
    }
    /**
     * Index of the row last tapped or reported by the adapter; the FUNID3 success branch removes
     * the row at this index, so it must still point at the same row when that response arrives.
     */
    private int positionTemp = -1;
    private void initData() {
        lists = new ArrayList<CustomerListEntity>();
        adapter = new CompanyCustomerListAdapter(CustomerListActivity.this, lists,
                R.layout.listitem_company_customer, listener);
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
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                positionTemp = position;
                Intent intent = new Intent(CustomerListActivity.this,
                        CustomerDetailActivity.class);
                // The whole CustomerListEntity goes to the detail screen as the "item" extra, so
                // it must stay Serializable.
                intent.putExtra("item", lists.get(position));
                startActivity(intent);
            }
        });
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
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
     * Page 1 together with isRefresh makes the next successful response replace the rows rather
     * than append to them.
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
        return R.layout.activity_listview_space;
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
                type = new TypeToken<List<CustomerListEntity>>() {
                }.getType();
                result = ResultList.parse(json, type);
                break;
            case FUNID3:
                result = Result.parse(json);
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
                setMore(mResult);
                // setMore has already run on this result, before the success check.
                if (mResult.isSuccess()) {
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    // Example: a first page of 15 rows fills the list and moves index to 2; an
                    // empty page leaves index where it was, so the same page is asked for again.
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        lists.addAll(mResult.getResult());
                        index++;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(CustomerListActivity.this, mResult.getMsg());
                }
                break;
            case FUNID3:
                Result cancelResult = (Result) result;
                if (cancelResult.isSuccess()) {
                    MyToast.showLongToast(CustomerListActivity.this, "取消关注成功");
                    // Removing the row from the backing list and notifying the adapter updates the
                    // screen without a reload; the page counter is left as it is.
                    lists.remove(positionTemp);
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(CustomerListActivity.this, cancelResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {
        // Errors only stop the spinners; the rows, the page counter and isRefresh are kept.
        onRefreshComplete();
    }

    private void loadData() {
        // The company id is read from shared preferences under "user.default.CId" on every
        // request, so it follows the current login.
        String cid = MyShared.GetString(CustomerListActivity.this, "user.default.CId");
        HttpRequest.GetCustomerListHandler(CustomerListActivity.this, false, FUNID1,
                this, "" + index,cid);
    }

    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * More pages are assumed while a page is full: 15 rows keeps pull-up loading on, and 14 or
     * fewer turns it off. A null result only marks more data as available.
     */
    private void setMore(ResultList mResult) {
        if (mResult != null) {
            if (mResult.getResult().size() < 15) {
                m_listview.setHasMoreData(false);
                m_listview.setPullLoadEnabled(false);
            } else {
                m_listview.setHasMoreData(true);
                m_listview.setPullLoadEnabled(true);
            }
        } else {
            m_listview.setHasMoreData(true);
        }
    }

    private ICustomListener listener = new ICustomListener() {

        // positionTemp is updated on every callback, even though id 0 takes no action here.
        @Override
        public void onCustomListener(int CustomID, Object Item, int position) {
            positionTemp = position;
            CustomerListEntity item=(CustomerListEntity)Item;
            switch (CustomID) {
                case 0:
                    break;
            }
        }
    };
}
