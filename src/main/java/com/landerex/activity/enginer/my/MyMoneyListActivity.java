/*
 * Shows a pull-to-refresh, pageable list of income records, either for the userId passed in the
 * Intent or, if none is given, for the signed-in user. A refresh sets index back to 1 and sets
 * isRefresh, so the next successful response replaces the list. Pulling to load more clears
 * isRefresh, so later pages are appended. A successful page advances index only if it held
 * records, and setMore compares index with the response total to decide whether loading more stays
 * enabled.
 */
package com.landerex.activity.enginer.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.MyMoneyListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.MyMoneyListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyMoneyListActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface
{
	private final int FUNID1 = 100;

	private PullToRefreshListView m_listview;

	// 数据
	private ArrayList<MyMoneyListEntity> lists;
	private MyMoneyListAdapter adapter;
	
	// 记录选中位置
	private int positionTemp = -1;
	
	/**
	 * Page number for the next request, starting at 1. setRefresh resets it, and it advances only
	 * after a non-empty page.
	 */
	private int index = 1;
	/**
	 * When true, the next successful response replaces the list. It is cleared after that response
	 * and by onLoad.
	 */
	private boolean isRefresh = true;

	//用户ID
	private String userId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// A caller-supplied userId switches the title to 收支明细. Without one, the title is 近期全部收入
		// and loadData falls back to the stored id.
		userId = getIntent().getStringExtra("userId");
		
		if(StringUtils.isEmpty(userId))
		{
			setTitle("近期全部收入");
		} else
		{
			setTitle("收支明细");
		}
		
		updateSuccessView();
		initView();
		initData();
		
        m_listview.startFirst();
        // The first load goes through setRefresh, so it requests page 1 in replace mode.
        setRefresh();
	}

	private void initView()
	{
		m_listview = (PullToRefreshListView) getViewById(R.id.m_listview);
	}
	
	private void initData()
	{
		// 收入数据适配器
		lists = new ArrayList<MyMoneyListEntity>();
		adapter = new MyMoneyListAdapter(this, lists, R.layout.listitem_my_money,
				null);
		m_listview.setAdapter(adapter);
		
		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener()
        {
            @Override
            public void onRefresh()
            {
                setRefresh();
            }

            @Override
            public void onLoad()
            {
                // Load more keeps index where the last non-empty page left it, so it requests the
                // following page and appends the result.
                isRefresh = false;
                loadData();
            }

        });
		
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                positionTemp = position;
            }

        });
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // Request code 1000 reloads from page 1, the same way as on creation.
                case 1000:
                    m_listview.startFirst();
                    setRefresh();
                    break;
                default:
                    break;
            }
        }
    }
	
    private void setRefresh()
    {
        isRefresh = true;
        index = 1;
        loadData();
    }
	
	// 设置事件监听 START
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		default:
			break;
		}
	}

	// 设置事件监听 END
	
	@Override
	public int getMainLayout()
	{
		return R.layout.activity_listview_space;
	}

	
	// 异步相关：START
	@Override
	public void dataSubmit(int funId)
	{
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception
	{
		Object result = null;
		switch (funId)
		{
		case FUNID1:
		{
			Type type = new TypeToken<List<MyMoneyListEntity>>()
			{
			}.getType();
			result = ResultList.parse(json, type);
		}
			break;
		default:
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result)
	{
		ResultList<MyMoneyListEntity> mResult = null;
		switch (funId)
		{
		case FUNID1:
			// The pull indicators are stopped before the result is checked, so they also stop on
			// failure responses; dataError does the same for failed requests.
			onRefreshComplete();
			mResult = (ResultList<MyMoneyListEntity>) result;
			// setMore runs before index is advanced, so it compares the page just requested with
			// the total. For example, with a total of 3, page 1 gives 1 < 3 and loading stays on;
			// page 3 gives 3 < 3, which is false, so loading more is disabled.
			setMore(mResult);
			if (mResult.isSuccess())
			{
				if (isRefresh)
				{
					isRefresh = false;
					lists.clear();
				}
				// An empty page leaves index unchanged, so the next load asks for the same page
				// again.
				if (!StringUtils.isEmpty(mResult.getResult()))
				{
					lists.addAll(mResult.getResult());
					index++;
				}
				adapter.notifyDataSetChanged();
			} else
			{
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId)
	{
		onRefreshComplete();
	}

	// 加载数据
	private void loadData()
	{
		// The stored id is written back into userId, so later pages use it without reading
		// preferences again.
		if(StringUtils.isEmpty(userId))
		{
			userId = MyShared.GetString(this, "user.default.userid");
		}
		// The page number is sent as a string built from index.
		HttpRequest.GetUserMoneyRecordHandler(this, false, FUNID1, this, "" + index, userId);
	}


    /** 刷新完成事件 */
    private void onRefreshComplete()
	{
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}
    
    /** 是否有更多数据 */
	private void setMore(ResultList<MyMoneyListEntity> mResult)
	{
		// With no parsed result, hasMoreData is set to true, while the pull-load setting is left
		// as it was.
		if (mResult == null)// 判断有没有更多数据了
		{
			m_listview.setHasMoreData(true);
		} else
		{
			int pageTotal = mResult.getTotal();
			if (index < pageTotal)
			{
				m_listview.setHasMoreData(true);
				m_listview.setPullLoadEnabled(true);
			} else
			{
				m_listview.setHasMoreData(false);
				m_listview.setPullLoadEnabled(false);
			}
		}
	}
	// 异步相关：END
}
