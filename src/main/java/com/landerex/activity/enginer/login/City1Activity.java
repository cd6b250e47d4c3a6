/*
 * Lets the user pick a province from the list passed in the "list" extra, then runs a chain of two
 * more pickers and hands the full three-level choice back to its own caller. A row tap stores the
 * row index in positionTemp and opens City2Activity with that province's city list; City2Activity
 * in turn opens City3Activity for the area. When the chain comes back with RESULT_OK,
 * onActivityResult bundles the returned area and city with the province at positionTemp and
 * finishes with RESULT_OK. positionTemp is kept in the saved-state bundle so that this lookup
 * still works if the screen is rebuilt while a child picker is open.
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
import com.landerex.adapter.City1Adapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.entity.City1ListEntity;
import com.landerex.entity.City2ListEntity;
import com.landerex.entity.City3ListEntity;
import com.landerex.http.ResultList;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class City1Activity extends BaseTitleActivity implements
        View.OnClickListener, BaseAsyncTaskInterface {

    private City1Adapter adapter;
    private ListView m_listview;
    private List<City1ListEntity> lists;
    private final int FUNID1 = 100;
    /**
     * Index of the last tapped row, or -1 until a row is tapped; onActivityResult uses it to find
     * which province the returned city belongs to.
     */
    private int positionTemp = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is read from the launching intent on every creation, including after
        // recreation, so it is not written to the saved state.
        lists = (ArrayList<City1ListEntity>) getIntent().getSerializableExtra("list");
        if (savedInstanceState != null) {
            positionTemp = savedInstanceState.getInt("positionTemp", -1);
        }
        setTitle("选择省份");
        updateSuccessView();
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the tapped index if the system rebuilds this screen while City2Activity is open,
        // so onActivityResult can still find the province.
        outState.putInt("positionTemp", positionTemp);
    }

    private void initView() {
        m_listview = (ListView) getViewById(R.id.m_listview);
    }

    private void initData() {
        adapter = new City1Adapter(this, lists, R.layout.listitem_type_list);
        m_listview.setAdapter(adapter);
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                positionTemp = position;
                Intent intent = new Intent(City1Activity.this, City2Activity.class);
                // The cast lets the list go through the Serializable overload of putExtra; it
                // holds only when getCity returns an ArrayList at runtime.
                intent.putExtra("list",(ArrayList<City2ListEntity>) lists.get(position).getCity());
                // Request code 1000 is the one onActivityResult matches.
                startActivityForResult(intent,1000);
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
            // FUNID1 (100) is the only id that gets parsed, into a list of provinces; any other id
            // yields null.
            case FUNID1:
                Type type = new TypeToken<List<City1ListEntity>>() {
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
                // An error code of "0" marks success: a non-empty result is appended and the list
                // redrawn. Any other code is shown to the user as a long toast.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed with back yields a different result code, so nothing happens and this
        // picker stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000: {
                    City3ListEntity item3 = (City3ListEntity)data.getSerializableExtra("item3");
                    City2ListEntity item2 = (City2ListEntity) data.getSerializableExtra("item2");
                    Intent intent  = new Intent();
                    intent.putExtra("item3",item3);
                    intent.putExtra("item2",item2);
                    // Requires positionTemp to still hold the row tapped before City2Activity
                    // opened, either from the tap itself or restored in onCreate.
                    intent.putExtra("item1",lists.get(positionTemp));
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    }
}
