/*
 * Shows a searchable, paged list of technical documents, filtered by the brand passed in the
 * "item" extra or across all brands when that extra is absent. A search button, the keyboard's
 * search action and every text change in the search box set key and call setRefresh(). Pulling
 * down also calls setRefresh(), and pulling up fetches the next page. All three paths end in
 * loadDataDocumentHandler(), which sends index, the brand id and key to the server. Replies return
 * through dataParse() and then dataSuccess(), which keep the shared lists, index and isRefresh
 * fields in step and update whether more pages can be loaded.
 */
package com.landerex.activity.all;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.activity.enginer.other.WebviewBrandActivity;
import com.landerex.adapter.BrandWordListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.BrandListEntity;
import com.landerex.entity.BrandWordListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 技术文献列表
 */
public class BrandWordListActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface {


	/**
	 * Request id passed to HttpRequest and echoed back to dataParse() and dataSuccess() so the
	 * reply can be matched to this list request.
	 */
	private final int FUNID1 = 100;
	private EditText m_search;
	private TextView m_search_btn;
	private ImageView m_close;

	private PullToRefreshListView m_listview;
	/**
	 * Page number sent with the next request; it starts at 1 and is advanced only after a
	 * non-empty page is added.
	 */
	private int index = 1;
	/**
	 * True when the pending reply should replace the list rather than be appended to it.
	 */
	private boolean isRefresh = true;
	private BrandWordListAdapter adapter;
	private ArrayList<BrandWordListEntity> lists;
	/**
	 * Current search text; an empty string means no keyword filter.
	 */
	private String key = "";

	/**
	 * Brand whose documents are listed; null switches the screen to the all-brand search title and
	 * sends an empty brand id.
	 */
	private BrandListEntity entity;

	private String tagId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entity = (BrandListEntity) getIntent().getSerializableExtra("item");
		tagId = getIntent().getStringExtra("tagId");

		if(entity == null){
			setTitle("技术支持搜索");
		}else{
			setTitle(entity.getName());
		}

		updateSuccessView();

		initView();
		initData();

		// Puts the list into its refreshing state before the first page is requested.
		m_listview.startFirst();
		setRefresh();
	}

	private void initView(){
		m_search_btn = (TextView)getViewById(R.id.m_search_btn);
		m_search = (EditText)getViewById(R.id.m_search);
		m_close = (ImageView) getViewById(R.id.m_close);

		m_listview = (PullToRefreshListView)getViewById(R.id.m_listview);
	}

	private void initData(){
		// Each keystroke re-runs the search through TextFilter, so typing quickly sends one page-1
		// request per character.
		m_search.addTextChangedListener(new TextFilter(m_close));
		m_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					key = StringUtils.getEditText(m_search);
					setRefresh();
					return true;
				}
				return false;
			}
		});
		m_search_btn.setOnClickListener(this);
		m_close.setOnClickListener(this);

		lists = new ArrayList<BrandWordListEntity>();
		adapter = new BrandWordListAdapter(this, lists, R.layout.listitem_brand_word, null);
		m_listview.setAdapter(adapter);

		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Clearing isRefresh makes dataSuccess() append this page, requested with the
				// current index, to the existing rows.
				isRefresh = false;
				loadDataDocumentHandler();
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positionTemp = position;
				Intent intent = new Intent(BrandWordListActivity.this,WebviewBrandActivity.class);
				intent.putExtra("item",  lists.get(position));
				startActivityForResult(intent, 1000);
			}
		});
	}

	private int positionTemp = -1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the detail screen (request 1000) reloads the list from page 1.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1000:
					m_listview.startFirst();
					setRefresh();
					break;
			}
		}
	}


	/**
	 * Every new query or reload goes through here, so the reply replaces the list and paging
	 * restarts from the first page.
	 */
	private void setRefresh(){
		index = 1;
		isRefresh = true;
		loadDataDocumentHandler();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m_close:
				// Clearing the text also fires TextFilter, which hides the clear icon and reloads
				// the unfiltered list.
				m_search.setText("");
				break;
			case R.id.m_search_btn:
				key = StringUtils.getEditText(m_search);
				setRefresh();
				break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_brand_word;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
			case FUNID1:
				result = ResultList.parse(json, new TypeToken<List<BrandWordListEntity>>() {}.getType());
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
				if (isRefresh) {
					// 刷新的回复都是第1页；快速输入时每个字都有一个刷新回复，每个都替换列表
					index = 1;
				}
				setMore(mResult);
				// The server signals success with the error code "0"; any other code shows the
				// server message and leaves the list unchanged.
				if("0".equals(mResult.getError())){
					if (isRefresh) {
						// Only a refresh reply clears the rows; a load-more reply is appended
						// after the existing ones.
						lists.clear();
					}
					// index moves on only when rows arrived, so an empty page is requested again
					// on the next pull-up.
					if (!StringUtils.isEmpty(mResult.getResult())) {
						lists.addAll(mResult.getResult());
						index++;
					}
					adapter.notifyDataSetChanged();

					m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							positionTemp = position;
							Intent intent = new Intent(BrandWordListActivity.this,WebviewBrandActivity.class);
							intent.putExtra("item",  lists.get(position));
							startActivityForResult(intent, 1000);
						}
					});
				}else{
					MyToast.showLongToast(this, mResult.getMsg());
				}
				break;
		}
	}

	@Override
	public void dataError(int funId) {
		// Stops the refresh and load spinners on failure, leaving the current rows and index
		// unchanged.
		onRefreshComplete();
	}

	private void loadDataDocumentHandler(){
		String brandId = "";
		if(entity == null){
			brandId = "";
		}else{
			brandId = entity.getId();
		}
		HttpRequest.GetDocumentHandler(this, false, FUNID1, this, index + "", brandId, key);
	}

	private void onRefreshComplete() {
		 m_listview.setRefreshing(false);
		 m_listview.onRefreshComplete();
		 m_listview.onLoadComplete();
	}

	/**
	 * Called before index is advanced, so it compares the page just received with the total. For
	 * example, with a total of 3, receiving page 2 gives 2 < 3, which keeps pull-up loading on,
	 * while page 3 gives 3 < 3 false, which turns it off. A null result keeps more data flagged as
	 * available.
	 */
	private void setMore(ResultList mResult) {
		if(mResult == null){
			m_listview.setHasMoreData(true);
		}else{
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

	/**
	 * Shows the clear icon only while the box has text and restarts the search with the new text
	 * on every change.
	 */
	class TextFilter implements TextWatcher {

		private ImageView image;

		public TextFilter(ImageView image){
			this.image = image;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!TextUtils.isEmpty(s)){
				image.setVisibility(View.VISIBLE);
			}else{
				image.setVisibility(View.INVISIBLE);
			}
			key = StringUtils.getEditText(m_search);
			setRefresh();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
