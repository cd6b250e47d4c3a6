/*
 * Shows one customer, passed in as the "item" extra, on two swipeable tabs. Tab 0 is a
 * CustomerDetailList1Fragment with Status "1", and tab 1 is a CustomerDetailList2Fragment with
 * Status "2". The customer sits in the static field item, so the fragments read it directly
 * instead of receiving it. Clicking a tab header moves the ViewPager, and every page change calls
 * setPageSelected, so the header and the pager stay in step in both directions.
 */
package com.landerex.activity.company;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.entity.CustomerListEntity;
import com.landerex.http.Result;
import com.landerex.util.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情
 *
 */
public class CustomerDetailActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    /**
     * Request id matched in dataParse and dataSuccess.
     */
    private final int FUNID1 = 100;

    /**
     * Static so the tab fragments can read the customer without a reference to this activity; each
     * onCreate overwrites it, so it always holds the most recently opened customer.
     */
    protected static CustomerListEntity item;

    private LinearLayout m_layout1;
    protected TextView m_1;
    private LinearLayout m_layout2;
    protected TextView m_2;
    private ImageView m_line1;
    private ImageView m_line2;

    private int index = 0;
    private ViewPager m_viewpaper;
    /**
     * List order is pager order: index 0 pairs with m_layout1 and index 1 with m_layout2.
     */
    private List<Fragment> listFragment = new ArrayList<Fragment>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must pass a CustomerListEntity as "item", since the list fragments call getId on
        // it when loading.
        item = (CustomerListEntity) getIntent().getSerializableExtra("item");

        setTitle("客户详情");
        updateSuccessView();

        initView();
        initData();
        // performClick goes through onClick to setCurrentItem(0). setPageSelected(0) is still
        // called directly, because selecting the page already shown need not fire onPageSelected.
        m_layout1.performClick();
        setPageSelected(0);
    }

    private void initView() {
        m_layout1 = getViewById(R.id.m_layout1);
        m_layout2 = getViewById(R.id.m_layout2);
        m_1 = getViewById(R.id.m_1);
        m_2 = getViewById(R.id.m_2);
        m_line1 = getViewById(R.id.m_line1);
        m_line2 = getViewById(R.id.m_line2);
        m_viewpaper = getViewById(R.id.id_viewpager);
    }

    private void initData() {
        m_layout1.setOnClickListener(this);
        m_layout2.setOnClickListener(this);

        // Each fragment reads its "Status" argument in its own init.
        Fragment fragment = new CustomerDetailList1Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("Status", "1");
        fragment.setArguments(bundle);
        listFragment.add(fragment);
        Fragment fragment1 = new CustomerDetailList2Fragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("Status", "2");
        fragment1.setArguments(bundle1);
        listFragment.add(fragment1);
        // 注册ViewPager改变监听
        m_viewpaper.setOnPageChangeListener(new MyOnPageChangeListener());
        // 创建填充对象
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // 绑定填充对象
        m_viewpaper.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_layout1:
                // setCurrentItem leads to onPageSelected and then setPageSelected, so the header
                // is restyled there rather than here.
                m_viewpaper.setCurrentItem(0);
                break;
            case R.id.m_layout2:
                m_viewpaper.setCurrentItem(1);
                break;
        }
    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only for a position whose fragment is not already
            // held by the manager, and it gets the prebuilt instance back.
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }
    }

    /**
     * 页面切换监听, 切换时更新选中的标签
     *
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * 页面滑动的状态的回调
         */
        public void onPageScrollStateChanged(int arg0) {
        }

        /**
         * 页面滑动的时候的回调
         */
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * 页面停留的时候的回调
         */
        public void onPageSelected(int position) {
            // Both swipes and header clicks end here, keeping the tab header in sync with the
            // visible page.
            setPageSelected(position);
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_company_customer_detail;
    }

    @Override
    public void dataSubmit(int funId) {
    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                // A FUNID1 reply is parsed into a plain Result with no typed payload.
                result = Result.parse(json);
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                Result mResult = (Result) result;
                if (mResult.isSuccess()) {
                } else {
                    // Shows the server's message when the request fails.
                    MyToast.showLongToast(CustomerDetailActivity.this, mResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {
    }

    private void loadData() {
    }

    /**
     * 设置选中页
     */
    private void setPageSelected(int id) {
        // Remembers the current page as index.
        index = id;
        // Both tabs are first reset to grey tvc6 with hidden lines, and then only the chosen one
        // is highlighted, so at most one tab is marked; an id other than 0 or 1 leaves both
        // unmarked.
        m_1.setSelected(false);
        m_2.setSelected(false);
        m_1.setTextColor(getResources().getColor(R.color.tvc6));
        m_2.setTextColor(getResources().getColor(R.color.tvc6));

        m_line1.setVisibility(View.INVISIBLE);
        m_line2.setVisibility(View.INVISIBLE);
        m_line1.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));
        m_line2.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));

        if (id == 0) {
            m_1.setSelected(true);
            m_1.setTextColor(getResources().getColor(R.color.ltv_green));
            m_line1.setVisibility(View.VISIBLE);
            m_line1.setBackgroundColor(getResources().getColor(R.color.ltv_green));
        } else if (id == 1) {
            m_2.setSelected(true);
            m_2.setTextColor(getResources().getColor(R.color.ltv_green));
            m_line2.setVisibility(View.VISIBLE);
            m_line2.setBackgroundColor(getResources().getColor(R.color.ltv_green));
        }
    }

}
