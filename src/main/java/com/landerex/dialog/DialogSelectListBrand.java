/*
 * Shows a list of elevator brands fetched from the server and hands the tapped brand to the
 * listener. onCreate binds an empty list to the adapter and then calls loadData, which sends a
 * request tagged FUNID1 with this dialog as the callback. dataParse turns the JSON into a
 * ResultList of BrandListEntity, and dataSuccess appends those brands to the same list instance
 * and refreshes the adapter. A tap on a row reports onDialogOk with the chosen entity. The back
 * key cancels the dialog and reports onDialogCancel.
 */
package com.landerex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.ShoppingTypeAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.HttpRequest;
import com.landerex.entity.BrandListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.DialogAlertListener;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogSelectListBrand extends Dialog implements View.OnClickListener,
		BaseAsyncTaskInterface {

	private DialogAlertListener listener;
	private Object param;
	private ListView m_listview;
	private ShoppingTypeAdapter adapter;
	private ArrayList<BrandListEntity> lists;
	private Activity context;
	/**
	 * Request tag passed to HttpRequest and returned to dataParse and dataSuccess; the switch
	 * cases only recognise results carrying this value.
	 */
	private final int FUNID1 = 100;
	
	public DialogSelectListBrand(Activity context, DialogAlertListener listener,
			Object param) {
		super(context, R.style.dialog_alert);
		this.context = context;
		this.listener = listener;
		this.param = param;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_list);

		// A tap outside cancels through Dialog itself and does not reach onBtnCancel, so
		// onDialogCancel is only sent for the back key.
		setCanceledOnTouchOutside(true);

		m_listview = (ListView) this.findViewById(R.id.m_listview);
		if (listener != null) {
			listener.onDialogCreate(this, param);
		}
		// The adapter keeps this same list instance, which is why later addAll calls show up after
		// notifyDataSetChanged.
		lists = new ArrayList<BrandListEntity>();
		adapter = new ShoppingTypeAdapter(context, lists,R.layout.listitem_dialog_list);
		m_listview.setAdapter(adapter);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped BrandListEntity is passed in place of the constructor's param, and
				// the dialog stays open; closing it is left to the listener.
				listener.onDialogOk(DialogSelectListBrand.this,
						lists.get(position));
			}
		});

		// Runs after the adapter is attached, so the response always has a list to fill.
		loadData();
	}

	@Override
	public void onClick(View view) {
		
	}

	private void onBtnCancel() {
		this.cancel();
		if (listener != null) {
			listener.onDialogCancel(this, param);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBtnCancel();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void dataSubmit(int funId) {
		
		
	}
	
	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		
		// Any other funId returns null.
		switch (funId) {
		case FUNID1:
			// An anonymous TypeToken subclass keeps the generic element type, which type erasure
			// would otherwise lose, so the JSON items become BrandListEntity objects.
			result = ResultList.parse(json, new TypeToken<List<BrandListEntity>>() {
			}.getType());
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
			ResultList mResult = (ResultList) result;
			// On failure the server's error text is shown as a long toast. On success with an
			// empty result the list is left unchanged.
			if (mResult.isSuccess()) {
				if (!StringUtils.isEmpty(mResult.getResult())) {
					// Appends rather than replaces, so existing rows are kept.
					this.lists.addAll((List<BrandListEntity>) mResult.getResult());
					adapter.notifyDataSetChanged();
				}

			} else {
				MyToast.showLongToast(context, mResult.getMsg());
			}
			break;
		default:
			break;
		}
		
	}
	
	
	
	
	@Override
	public void dataError(int funId) {
		
		
	}

	private void loadData() {
		HttpRequest.GetElevatorBrandHandler(context, true, FUNID1, this);
	}
}
