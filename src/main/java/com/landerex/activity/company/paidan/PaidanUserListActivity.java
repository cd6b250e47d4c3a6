/*
 * Lists the company's engineers page by page so one can be picked to receive a grabbed order. The
 * company id comes from shared preferences; pull-to-refresh restarts at page 1, and pull-up loads
 * the page held in index. Choosing an engineer through the adapter callback opens
 * PaidanOrderDetailActivity with the order and that engineer under request 1000. When that screen
 * returns RESULT_OK, this one passes RESULT_OK on and closes.
 */
package com.landerex.activity.company.paidan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.UserPaidanListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.GrabListEntity;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultList;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PaidanUserListActivity extends BaseTitleActivity implements
        View.OnClickListener, BaseAsyncTaskInterface {

    private final int FUNID1 = 100;

    /**
     * FUNID1 responses carry engineer pages; a successful FUNID3 response removes the row at
     * positionTemp.
     */
    private final int FUNID3 = 300;

    private PullToRefreshListView m_listview;

    private UserPaidanListAdapter adapter;

    private ArrayList<UserInfoEntity> lists;

    /**
     * Next page to request, starting at 1; it advances only when a page comes back non-empty.
     */
    private int index = 1;
    /**
     * True means the next successful page replaces the list instead of being appended to it.
     */
    private boolean isRefresh = true;

    /**
     * Last row touched by a click or the adapter callback, used as the index to remove on a FUNID3
     * success.
     */
    private int positionTemp = -1;
    private GrabListEntity item=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is not shown here, only passed on to the detail screen.
        item = (GrabListEntity) getIntent().getSerializableExtra("item");
        setTitle("选择工程师");

        updateSuccessView();
        initView();
        initData();
        m_listview.startFirst();
        setRefresh();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_listview_space;
    }

    private void initView() {
        m_listview = (PullToRefreshListView) getViewById(R.id.m_listview);
    }

    private void initData() {
        lists = new ArrayList<UserInfoEntity>();
        adapter = new UserPaidanListAdapter(
                PaidanUserListActivity.this, lists,
                R.layout.listitem_company_user_paidan, listener);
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
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                positionTemp = i;
            }
        });
    }

    private void setRefresh() {
        index = 1;
        isRefresh = true;
        loadData();
    }

    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int code, Object obj, int TemPosition) {
            // Code 0 means an engineer was chosen; request 1000 lets onActivityResult close this
            // screen after a dispatch.
            positionTemp = TemPosition;
            final UserInfoEntity result = (UserInfoEntity) obj;
            switch (code) {
                case 0:
                    Intent intent = new Intent(PaidanUserListActivity.this, PaidanOrderDetailActivity.class);
					intent.putExtra("item", item);
                    intent.putExtra("userInfo", result);
                    startActivityForResult(intent, 1000);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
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
                        new TypeToken<List<UserInfoEntity>>() {
                        }.getType());
                break;
            case FUNID3:
                result = Result.parse(json);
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
                onRefreshComplete();
                ResultList mResult = (ResultList) result;
                // Paging state is updated before index advances, so the page just requested is
                // compared with the total; e.g. page 1 of 3 keeps pull-up enabled.
                setMore(mResult);
                if (mResult.isSuccess()) {
                    // A refresh clears old rows only when its response succeeds, so a failed
                    // refresh keeps the current list.
                    if (isRefresh) {
                        isRefresh = false;
                        lists.clear();
                    }
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        lists.addAll(mResult.getResult());
                        index = index + 1;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(PaidanUserListActivity.this,
                            mResult.getMsg());
                }
                break;
            case FUNID3:
                Result mResult2 = (Result) result;
                if (mResult2.isSuccess()) {
                    MyToast.showLongToast(PaidanUserListActivity.this, "取消关注成功");
                    lists.remove(positionTemp);
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(PaidanUserListActivity.this, mResult2
                            .getMsg());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {
        // Errors only stop the indicators; isRefresh stays set, so the next successful load still
        // replaces the list.
        onRefreshComplete();
    }

    private void loadData() {
        String cid= MyShared.GetString(PaidanUserListActivity.this,
                "user.default.CId");
        // Requests the page in index for the company id kept in shared preferences.
        HttpRequest.GetAssignSingleEngineerHandler(
                PaidanUserListActivity.this, false, FUNID1, this, index + "",
               cid);
    }

    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * A null result keeps more data flagged; otherwise pull-up stays enabled only while index is
     * below the reported total.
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the detail screen reports a dispatch, RESULT_OK is passed to this screen's caller
		// and this screen closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1000:
					Intent intent1 = new Intent();
					setResult(RESULT_OK, intent1);
					finish();
					break;
				default:
					break;
			}
		}
	}
}
