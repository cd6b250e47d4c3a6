/*
 * Last step of the region chain: lists the areas passed in the "list" extra and, on a tap, returns
 * the chosen area to City2Activity under "item" with RESULT_OK, then closes. It opens no further
 * screen, so it has no onActivityResult and does not save positionTemp. The parse and success
 * callbacks follow the same pattern as the other pickers: request id 100 is parsed into a list of
 * areas, and an error code of "0" appends the results and refreshes the list.
 */
package com.landerex.activity.enginer.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.City3Adapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.entity.City3ListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class City3Activity extends BaseTitleActivity implements
        View.OnClickListener, BaseAsyncTaskInterface {

    private City3Adapter adapter;
    private ListView m_listview;
    private ArrayList<City3ListEntity> lists;
    private final int FUNID1 = 100;
    private int positionTemp = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lists = (ArrayList<City3ListEntity>) getIntent().getSerializableExtra("list");
        setTitle("选择区");
        updateSuccessView();
        initView();
        initData();
    }

    private void initView() {
        m_listview = (ListView) getViewById(R.id.m_listview);
    }

    private void initData() {
        adapter = new City3Adapter(this, lists, R.layout.listitem_type_list);
        m_listview.setAdapter(adapter);
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // positionTemp is only recorded here; the result is taken directly from lists at
                // the tapped position.
                positionTemp = position;
                Intent intent  = new Intent();
                // The whole area entity is returned through the Serializable putExtra overload,
                // not just its index.
                intent.putExtra("item",lists.get(position));
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_type_list;
    }

    @Override
    public void dataSubmit(int funId) {
    }

    @Override
    public Object dataParse(int funId, String data) throws Exception {
        Object obj = null;
        switch (funId) {
            case FUNID1:
                Type type = new TypeToken<List<City3ListEntity>>() {
                }.getType();
                obj = ResultList.parse(data, type);
                break;
        }
        return obj;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                ResultList mResult = (ResultList) result;
                // Any code other than "0" is shown as a toast and leaves the list unchanged.
                if ("0".equals(mResult.getError())) {
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        lists.addAll(mResult.getResult());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(this, mResult.getError());
                }
                break;

        }
    }

    @Override
    public void dataError(int funId) {
    }
}
