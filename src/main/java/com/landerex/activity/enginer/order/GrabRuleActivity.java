/*
 * Shows the rules for grabbing orders together with the user's order counts. onCreate binds an
 * empty list to the adapter and then sends two requests: the rules for the company id (FUNID1) and
 * the user's info (FUNID2). The rules response becomes six fixed rows that are appended to the
 * adapter's list. The user response fills three counters. Each response writes only its own views,
 * so neither depends on the other.
 */
package com.landerex.activity.enginer.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.adapter.GrabRuleListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.GrabRuleEntity;
import com.landerex.entity.GrabRuleListEntity;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.ResultParse;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.widget.MyListView;

import java.util.ArrayList;

/**
 * 抢单规则说明
 *
 */
public class GrabRuleActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface {
	/**
	 * 	获取订单规则
	 */
	private final int FUNID1=100;
	/**
	 * Id of the user-info request, routed back through dataParse and dataSuccess.
	 */
	private final int FUNID2=200;
	
	private MyListView		m_listview;
	private TextView        m_grab1;
	private TextView        m_grab2;
	private TextView        m_grab3;
	private GrabRuleListAdapter adapter;
	
	/**
	 * The list is created in onCreate and created again in initData. The adapter holds the one
	 * from initData, and dataSuccess appends to that same list.
	 */
	private ArrayList<GrabRuleListEntity>lists=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lists = new ArrayList<GrabRuleListEntity>();
		setTitle("抢单说明");
		updateSuccessView();
		// initView must run before initData, because the adapter is attached to m_listview, which
		// is looked up here.
		initView();
		initData();
		loadData();
		loadDataSearchUserHandler();
	}
	
	 
	private void initView() 
	{
		m_listview	=(MyListView) getViewById(R.id.m_listview);
		m_grab1	=(TextView) getViewById(R.id.m_grab1);
		m_grab2	=(TextView) getViewById(R.id.m_grab2);
		m_grab3	=(TextView) getViewById(R.id.m_grab3);
	}
	
	private void initData()
	{
		lists = new ArrayList<GrabRuleListEntity>();
		adapter= new GrabRuleListAdapter(this, lists, R.layout.listitem_grab_rule,null);
		m_listview.setAdapter(adapter);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		default: 
			break;
		}
	}
	
	@Override
	public int getMainLayout() 
	{
		return R.layout.activity_grab_rule;
	}
	
	@Override
	public void dataSubmit(int funId) 
	{
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object dataParse(int funId, String json) throws Exception
	{
		Object result = null;
		switch (funId) 
		{
		case  FUNID1:
			// Each request id selects the entity type that its JSON is parsed into.
			result = new ResultParse<GrabRuleEntity>().parse(json, GrabRuleEntity.class);
			break;
		case  FUNID2:
			result = new ResultParse<UserInfoEntity>().parse(json, UserInfoEntity.class);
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
		switch (funId) 
		{
		case  FUNID1:
			
			ResultParse<GrabRuleEntity> mResult = (ResultParse<GrabRuleEntity>)result;
			if (mResult.isSuccess())
			{
				// Rows are built in a fixed order: the A to D NFC prices and the yearly price get
				// "元" appended, and the repair multiplier gets "倍". For example, a price of 50
				// shows as "50元". Each row pairs an icon with the matching tip text.
				GrabRuleEntity entity = mResult.getResult();
				GrabRuleListEntity item = null;
				item = new GrabRuleListEntity();
				item.setImg(R.drawable.gcsd_24);
				item.setPrice(entity.getA_NFCPrice()+"元");
				item.setTip(entity.getA_NFC());
				lists.add(item);
				
				item = new GrabRuleListEntity();
				item.setImg(R.drawable.gcsd_28);
				item.setPrice(entity.getB_NFCPrice()+"元");
				item.setTip(entity.getB_NFC());
				lists.add(item);
				
				item = new GrabRuleListEntity();
				item.setImg(R.drawable.gcsd_32);
				item.setPrice(entity.getC_NFCPrice()+"元");
				item.setTip(entity.getC_NFC());
				lists.add(item);
				
				item = new GrabRuleListEntity();
				item.setImg(R.drawable.gcsd_36);
				item.setPrice(entity.getD_NFCPrice()+"元");
				item.setTip(entity.getD_NFC());
				lists.add(item);
				
				item = new GrabRuleListEntity();
				item.setImg(R.drawable.gcsd_44);
				item.setPrice(entity.getRepairMber()+"倍");
				item.setTip(entity.getRepair());
				lists.add(item);
				
				item = new GrabRuleListEntity();
				item.setImg(R.drawable.gcsd_41);
				item.setPrice(entity.getYear_NFCPrice()+"元");
				item.setTip(entity.getYear_NFC());
				lists.add(item);
				
				// Rows were added to the list the adapter already holds, so this refresh is needed
				// for them to appear.
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		case  FUNID2:
			ResultParse<UserInfoEntity> mResult1 = (ResultParse<UserInfoEntity>)result;
			if (mResult1.isSuccess())
			{
				UserInfoEntity item =   mResult1.getResult();
				if(item!=null){
					// The "" concatenation turns the numbers into text, because a plain int passed
					// to setText would be read as a string resource id. m_grab1 shows GrabSingNum
					// minus JTSingle; for example, 10 and 3 show "7". m_grab2 and m_grab3 do the
					// same with MTSingle and HTSingle (tomorrow, the day after).
					m_grab1.setText(""+(item.getGrabSingNum()-item.getJTSingle()));
					m_grab2.setText(""+(item.getGrabSingNum()-item.getMTSingle()));
					m_grab3.setText(""+(item.getGrabSingNum()-item.getHTSingle()));
				}
			} else {
				MyToast.showLongToast(this, mResult1.getMsg());
			}
			break;
		default: 
			break;
		}
	}
	
	@Override
	public void dataError(int funId) 
	{

	}
	
	/**
	 *获取规则
	 */
	private void loadData(){
		// The rules are requested for the company id stored in shared preferences.
		String cid=MyShared.GetString(GrabRuleActivity.this, "user.default.CId");
		HttpRequest.GetElevatorExplainHandler(this, false, FUNID1, this, cid);
	}
	
	/**
	 * 获取用户信息
	 */
	private void loadDataSearchUserHandler() {
		// The user info is requested for the user id stored in shared preferences.
		String userId = MyShared.GetString(GrabRuleActivity.this, "user.default.userid");
		HttpRequest.GetSearchUserHandler(this, true, FUNID2, this,userId);
	}
}
