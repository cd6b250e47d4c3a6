/*
 * Shows the help menu, whose three rows each open WebviewActivity on a server settings page. The
 * pages differ only in the Id query value and the title passed with them. The
 * BaseAsyncTaskInterface callbacks are implemented, but this class sends no request, so they take
 * part only if a reply tagged FUNID1 arrives.
 */
package com.landerex.activity.enginer.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.landerex.activity.R;
import com.landerex.activity.enginer.other.WebviewActivity;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.http.Result;

/**
 * 帮助中心
 */
public class MyHelpActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	private RelativeLayout m_r_layout1, m_r_layout2, m_r_layout3;

	private final int FUNID1 = 100;
	private final int FUNID2 = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("帮助中心");
		initView();
		initData();
	}

	private void initView() {
		m_r_layout1 = (RelativeLayout) getViewById(R.id.m_r_layout1);
		m_r_layout2 = (RelativeLayout) getViewById(R.id.m_r_layout2);
		m_r_layout3 = (RelativeLayout) getViewById(R.id.m_r_layout3);
	}

	private void initData() {
		m_r_layout1.setOnClickListener(this);
		m_r_layout2.setOnClickListener(this);
		m_r_layout3.setOnClickListener(this);
	}

	@Override
	public void action_Right1(View v) {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each row passes its heading and address as the "title" and "url" extras, the same keys
		// MyActivity uses for its About page.
		switch (v.getId()) {
		case R.id.m_r_layout1:
			intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("title", "工程师合作流程");
			// The three help pages are the same server page with Id 3, 4 and 5; MyActivity's About
			// page uses Id 2.
			intent.putExtra("url", "http://203.0.113.10:8011/WebPage/SystemSetting.aspx?Id=3");
			startActivity(intent);
			break;
		case R.id.m_r_layout2:
			intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("title", "常见问题");
			intent.putExtra("url", "http://203.0.113.10:8011/WebPage/SystemSetting.aspx?Id=4");
			startActivity(intent);
			break;
		case R.id.m_r_layout3:
			intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("title", "免责声明");
			intent.putExtra("url", "http://203.0.113.10:8011/WebPage/SystemSetting.aspx?Id=5");
			startActivity(intent);
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_help;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// A FUNID1 reply is parsed into a Result, and any other tag yields null.
		Object result = null;
		switch (funId) {
		case FUNID1: {
			result = Result.parse(json);
		}
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		// No tag has a case here, so every reply is ignored.
		switch (funId) {

		}
	}

	@Override
	public void dataError(int funId) {

	}

}
