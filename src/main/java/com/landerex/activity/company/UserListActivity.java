/*
 * Shows a paged list of engineers for the company id stored under "user.default.CId".
 * Pull-to-refresh resets to page 1 and replaces the rows, and pull-up loading requests page index
 * and appends to the rows. Every page request is tagged FUNID1 and passes through dataParse and
 * then dataSuccess. dataSuccess stops the refresh indicators, updates the more-data state, merges
 * the rows and advances index. Tapping a row opens EnginerDetailActivity with that row's entity.
 */
package com.landerex.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.UserListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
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

public class UserListActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface {

	private PullToRefreshListView m_listview;
	private UserListAdapter adapter;
	private ArrayList<UserInfoEntity> lists;
	private final int FUNID1 = 100;
	private final int FUNID3 = 300;
	/**
	 * Next page to request, starting at 1; it goes up only after a successful response that
	 * carried rows.
	 */
	private int index = 1;
	/**
	 * When true, the next successful page response clears the list before adding its rows.
	 */
	private boolean isRefresh = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("工程师列表");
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
		lists = new ArrayList<UserInfoEntity>();
		// The adapter shares the lists instance, so changing lists and then calling
		// notifyDataSetChanged is what updates the view.
		adapter = new UserListAdapter(UserListActivity.this, lists,R.layout.listitem_company_user, listener);
		m_listview.setAdapter(adapter);
		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Loading more keeps index as it is, so the page after the last one that filled
				// rows is requested and appended.
				isRefresh = false;
				loadData();
			}
		});
		
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				// The tapped position is recorded in positionTemp, which the FUNID3 success branch
				// later uses to remove a row.
				positionTemp = position;
				Intent intent = new Intent(UserListActivity.this,EnginerDetailActivity.class);
				intent.putExtra("item", lists.get(position));
				startActivity(intent);
			}  
			
		});
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) 
		{
			switch (requestCode)
			{
	            // A result under code 1000 reloads from page 1.
	            case 1000:
	            	m_listview.startFirst();
					setRefresh();
					break;
	            default :
	                break;
			}
		}
	}
	
	private void setRefresh()
	{
		index = 1;
		isRefresh = true;
		loadData();
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.activity_listview_space;
	}
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
            default:
                break;
        }
	}
	
	@Override
	public void dataSubmit(int funId) 
	{
		
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) 
		{
			case FUNID1:
                // A TypeToken keeps the generic List<UserInfoEntity> type, which Gson cannot
                // recover from a plain class literal.
                result = ResultList.parse(json, new TypeToken<List<UserInfoEntity>>()
                {}.getType());
				break;
            case FUNID3:
                result = Result.parse(json);
                break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) 
		{
            case FUNID1:
                // The indicators are stopped before the success check, so they also stop when the
                // server reports a failure.
                onRefreshComplete();
                ResultList mResult = (ResultList) result;
                setMore(mResult);
                if (mResult.isSuccess()) 
                {
                    // The clear happens on the first successful reply after a refresh, even if
                    // that page is empty, so old rows stay visible until the reply arrives.
                    // Example: a refresh with 20 rows replaces the list and moves index from 1 to
                    // 2.
                    if (isRefresh) 
                    {
                        isRefresh = false;
                        lists.clear();
                    }
                    if (!StringUtils.isEmpty(mResult.getResult())) 
                    {
                        lists.addAll(mResult.getResult());
                        index++;
                    }
                    adapter.notifyDataSetChanged();
                } 
                else 
                {
                    MyToast.showLongToast(UserListActivity.this, mResult.getMsg());
                }
                break;
            case FUNID3:
                Result mResult2 = (Result) result;
                if (mResult2.isSuccess()) 
                {
                    MyToast.showLongToast(UserListActivity.this, "取消关注成功");
                    // Removes the row last recorded in positionTemp, by a tap or by the adapter
                    // callback.
                    lists.remove(positionTemp);
                    adapter.notifyDataSetChanged();
                } 
                else 
                {
                    MyToast.showLongToast(UserListActivity.this, mResult2.getMsg());
                }
                break;
		}
	}

	@Override
	public void dataError(int funId) {
		// On a request error only the indicators stop; the rows, index and isRefresh keep their
		// values.
		onRefreshComplete();
	}

	private void loadData() 
	{
	    String cid = MyShared.GetString(UserListActivity.this,"user.default.CId");
        HttpRequest.GetEngineerListHandler(UserListActivity.this,
                false, FUNID1, UserListActivity.this,
                index+"",cid);
	}
	
	/**
	 * Adapter callback that records the row position and casts the value to the entity. Actions 0
	 * and 1 do nothing further.
	 */
	private ICustomListener listener = new ICustomListener() 
	{
        @Override
        public void onCustomListener(int action, Object value, int position) 
        {
            positionTemp = position;
            final UserInfoEntity entity = (UserInfoEntity) value;
            switch (action) 
            {
                case 0:
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stays -1 until a row is tapped or the adapter reports one.
     */
    private int positionTemp = -1;
    private void onRefreshComplete()
    {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }
    /**
     * Runs before index is advanced, so index is still the page just fetched. Example: with
     * getTotal() at 3, pages 1 and 2 keep loading enabled, and page 3 turns it off because 3 < 3
     * is false. A null result only sets has-more to true and leaves pull-loading as it was.
     */
    private void setMore(ResultList mResult)
    {
        if(mResult == null)
        {
            m_listview.setHasMoreData(true);
        }
        else
        {
            int pageTotal = mResult.getTotal();
            if (index < pageTotal) 
            {
                m_listview.setHasMoreData(true);
                m_listview.setPullLoadEnabled(true);
            } 
            else
            {
                m_listview.setHasMoreData(false);
                m_listview.setPullLoadEnabled(false);
            }
        }
    }
}
