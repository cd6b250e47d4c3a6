/*
 * Shows the user's income summary and the first page of income records. onCreate builds the list
 * and adapter, then starts two requests. FUNID1 loads the user profile, whose three amounts fill
 * the summary labels. FUNID2 loads page "1" of the income records into the shared list. Tapping
 * the summary row opens MyMoneyListActivity, which pages through the full record list.
 */
package com.landerex.activity.enginer.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.MyMoneyListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.MyMoneyListEntity;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.ResultList;
import com.landerex.http.ResultParse;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyMoneyActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface
{
	// 区分
	private final int FUNID1 = 100, FUNID2 = 200;
	
	private LinearLayout m_layout_all;
	private TextView m_money, m_item1, m_item2;
	private ListView m_listview;

	// 数据
	private ArrayList<MyMoneyListEntity> lists;
	/**
	 * The adapter is built over lists, and results are written into that same list in place before
	 * notifyDataSetChanged is called, rather than by swapping in a new list.
	 */
	private MyMoneyListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("我的收入");
		initView();
		// initData must run before either request because the FUNID2 handler writes into the lists
		// and adapter it creates.
		initData();
		loadData();
		
		loadDataUserMoneyRecordHandler();
	}

	private void initView()
	{
		m_layout_all = (LinearLayout) getViewById(R.id.m_layout_all);
		m_money = (TextView) getViewById(R.id.m_money);
		m_item1 = (TextView) getViewById(R.id.m_item1);
		m_item2 = (TextView) getViewById(R.id.m_item2);

		m_listview = (ListView) getViewById(R.id.m_listview);
	}
	
	private void initData()
	{
		m_layout_all.setOnClickListener(this);
		
		// 收入数据适配器
		lists = new ArrayList<MyMoneyListEntity>();
		adapter = new MyMoneyListAdapter(this, lists, R.layout.listitem_my_money,
				null);
		m_listview.setAdapter(adapter);
	}
	
	@Override
	public void action_Right1(View v)
	{
		
	}
	
	// 设置事件监听 START
	@Override
	public void onClick(View v)
	{
		Intent intent;

		switch (v.getId())
		{
		case R.id.m_info:
			intent = new Intent(this, MyInfoActivity.class);
			startActivity(intent);
			break;
		// No userId extra is passed, so the list screen falls back to the signed-in user's stored
		// id.
		case R.id.m_layout_all:
			intent = new Intent(this, MyMoneyListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 设置事件监听 END
	
	@Override
	public int getMainLayout()
	{
		return R.layout.activity_my_money;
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
			result = new ResultParse<UserInfoEntity>().parse(json,
					UserInfoEntity.class);
			break;
		case FUNID2:
		{
			// The anonymous TypeToken subclass keeps the generic type List<MyMoneyListEntity>, so
			// ResultList.parse knows the element type.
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
		ResultParse<UserInfoEntity> mResult = null;
		ResultList<MyMoneyListEntity> mResultList = null;
		UserInfoEntity entity = null;
		switch (funId)
		{
		case FUNID1:
			mResult = (ResultParse<UserInfoEntity>) result;
			if (mResult.isSuccess())
			{
				entity = mResult.getResult();
				if(entity != null)
				{
					// Each amount gets a ￥ prefix and a 元 suffix; for example, an income of 1200
					// shows as ￥1200元.
					m_money.setText("￥" + entity.getMonthlyIncome() + "元");
					m_item1.setText("￥" + entity.getGNP() + "元");
					m_item2.setText("￥" + entity.getInCome() + "元");
				}
			} else
			{
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		case FUNID2:// 收入记录
			mResultList = (ResultList<MyMoneyListEntity>) result;
			if (mResultList.isSuccess())
			{
				// The list is cleared on every successful response, so an empty result shows an
				// empty list rather than old rows.
				lists.clear();
				if (!StringUtils.isEmpty(mResultList.getResult()))
				{
					lists.addAll(mResultList.getResult());
				}
				adapter.notifyDataSetChanged();
			} else
			{
				MyToast.showLongToast(this, mResultList.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId)
	{
	}

	// 加载数据
	private void loadData()
	{
		String userId = MyShared.GetString(this, "user.default.userid");
		HttpRequest.GetSearchUserHandler(this, true, FUNID1, this, userId);
	}

	// 加载数据
	private void loadDataUserMoneyRecordHandler()
	{
		String userId = MyShared.GetString(this, "user.default.userid");
		// Only page "1" is requested here; further pages are loaded by MyMoneyListActivity.
		HttpRequest.GetUserMoneyRecordHandler(this, true, FUNID2, this, "1", userId);
	}
}
