/*
 * Searches the brand list passed in the "list" extra, entirely in memory. onCreate sends no
 * request. A search runs on the keyboard search action or the search button. It keeps brands whose
 * names contain the typed key, ignoring case, and shows them in a fresh grid adapter. Tapping a
 * result opens BrandWordListActivity with that brand. TextFilter shows the clear icon only while
 * the field has text, and the icon empties the field.
 */
package com.landerex.activity.all;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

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

public class BrandSearchActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    private EditText m_search;
    private ImageView m_close;
    private TextView m_search_btn;
    private GridView m_gridview;

    private final int FUNID1 = 100;
    private BrandListAdapter adapter;
    private ArrayList<BrandListEntity> lists;
    private ArrayList<BrandListEntity> listTemp;

    private String key = "";
    private int positionTemp = -1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the launcher must supply "list". BrandActivity sends it only when its
        // loaded list is non-empty.
        lists = (ArrayList<BrandListEntity>) getIntent().getSerializableExtra("list");
        setTitle("搜索品牌");

        updateSuccessView();

        initView();
        initData();
    }


    private void initView() {
        m_search_btn = (TextView) getViewById(R.id.m_search_btn);
        m_search = (EditText) getViewById(R.id.m_search);
        m_close = (ImageView) getViewById(R.id.m_close);
        m_gridview = (GridView) getViewById(R.id.m_gridview);
    }

    private void initData() {
        m_search.setHint("搜索品牌");
        m_search.addTextChangedListener(new TextFilter(m_close));

        m_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The event is null for plain IME actions, so the null check lets the search
                // action match without a key event. Returning true keeps the keyboard from
                // handling the action again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    // search action
                    key = StringUtils.getEditText(m_search);
                    setRefresh();
                    handled = true;
                }
                return handled;
            }
        });

        m_search_btn.setOnClickListener(this);
        m_close.setOnClickListener(this);
    }


    @Override
    public void action_Right1(View v) {
        // This opens the word list without an "item" extra, unlike the grid taps.
        Intent intent = new Intent(this, BrandWordListActivity.class);
        startActivity(intent);
    }

    /**
     * Each search builds a new result list. Example: key "ab" keeps names "Abc" and "xAB" but not
     * "Axb". An empty key matches nothing because of the isEmpty test, so it always ends in the
     * no-result toast.
     */
    private void setRefresh() {
        listTemp = new ArrayList<BrandListEntity>();
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getName().toLowerCase().contains(key.toLowerCase()) && !TextUtils.isEmpty(key)) {
                listTemp.add(lists.get(i));
            }
        }

        // With no matches the earlier adapter stays bound, so the previous results remain on
        // screen under the toast.
        if (!listTemp.isEmpty()) {
            // Each search binds a new adapter over the new listTemp. The click listener indexes
            // that same list (a later search with no match replaces listTemp but keeps this
            // adapter), so positions line up with what is shown.
            final ArrayList<BrandListEntity> shown = listTemp;
            adapter = new BrandListAdapter(this, listTemp, R.layout.listitem_brand, null);
            m_gridview.setAdapter(adapter);
            m_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(BrandSearchActivity.this, BrandWordListActivity.class);
                    intent.putExtra("item", shown.get(i));
                    startActivity(intent);
                }

            });
        } else {
            MyToast.showShortToast(this, "暂无此搜索结果");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_search_btn:
                // The button reads the field the same way the keyboard action does, so both paths
                // search identically.
                key = StringUtils.getEditText(m_search);
                setRefresh();
                break;
            case R.id.m_close:
                // Clearing the text hides the clear icon through TextFilter but leaves the current
                // grid unchanged.
                m_search.setText("");
                break;
        }
    }


    @Override
    public int getMainLayout() {
        return R.layout.activity_brand_search;
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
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
                    // Like BrandActivity, this replaces the contents of lists in place. It runs
                    // only if a FUNID1 request is sent.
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
        HttpRequest.GetElevatorBrandHandler(BrandSearchActivity.this, true, FUNID1, this);
    }


    /**
     * Listens to the search field and toggles the clear icon on every edit.
     */
    class TextFilter implements TextWatcher {

        private ImageView imageView;

        public TextFilter(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // as text appears and disappears.
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
