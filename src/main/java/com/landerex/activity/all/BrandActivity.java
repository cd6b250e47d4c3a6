/*
 * Shows a grid of elevator brands loaded from the server. Tapping a brand opens
 * BrandWordListActivity with that item, and the right title button opens BrandSearchActivity with
 * the whole loaded list. onCreate builds the views, binds the adapter to lists, then sends one
 * request tagged FUNID1 with this activity as its callback. dataParse turns the JSON into a
 * ResultList of BrandListEntity, and dataSuccess refills lists in place and refreshes the grid.
 */
package com.landerex.activity.all;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.adapter.BrandListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.BrandListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    private GridView m_gridview;

    private final int FUNID1 = 100;
    private BrandListAdapter adapter;
    private ArrayList<BrandListEntity> lists;
    private int positionTemp = -1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lists = new ArrayList<BrandListEntity>();

        setTitle("技术支持");

        setShowRight1(true);
        setTvRight1DrawableLeft("", R.drawable.gcsd2_100);

        updateSuccessView();

        initView();
        initData();

        loadData();
    }


    private void initView() {
        m_gridview = (GridView) getViewById(R.id.m_gridview);
    }

    private void initData() {
        // The adapter and the click listener both read this list, so later updates must change its
        // contents rather than assign a new list.
        lists = new ArrayList<BrandListEntity>();
        adapter = new BrandListAdapter(this, lists, R.layout.listitem_brand, null);
        m_gridview.setAdapter(adapter);
        m_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(BrandActivity.this, BrandWordListActivity.class);
                // Grid positions match indices in lists. The entity must be serializable at
                // runtime to fit in the extra.
                intent.putExtra("item", lists.get(i));
                startActivity(intent);
            }

        });
    }


    @Override
    public void action_Right1(View v) {
        // The search screen is opened only once brands have loaded. It receives the whole list and
        // filters it locally.
        if (!StringUtils.isEmpty(lists)) {
            Intent intent = new Intent(this, BrandSearchActivity.class);
            intent.putExtra("list", lists);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public int getMainLayout() {
        return R.layout.activity_brand;
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                // The TypeToken keeps the element type, so the result holds BrandListEntity
                // objects rather than generic maps.
                result = ResultList.parse(json, new TypeToken<List<BrandListEntity>>() {
                }.getType());
                break;
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                ResultList mResult = ((ResultList) result);
                if (mResult.isSuccess()) {
                    // Clearing first makes a reload replace the grid rather than append to it. A
                    // successful but empty result leaves the grid empty.
                    lists.clear();
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        lists.addAll(mResult.getResult());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;
        }

    }

    @Override
    public void dataError(int funId) {

    }


    private void loadData() {
        // FUNID1 tags the request so that dataParse and dataSuccess take the brand branch.
        HttpRequest.GetElevatorBrandHandler(BrandActivity.this, true, FUNID1, this);
    }

}
