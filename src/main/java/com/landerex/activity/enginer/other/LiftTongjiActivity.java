/*
 * Hosts the two statistics pages in a ViewPager under a two-button tab bar that takes the place of
 * the title text. The pager's adapter serves the fixed listFragment list, with the fault list at
 * index 0 and the order statistics at index 1. Checking a radio button moves the pager to its
 * page, and swiping to a page checks the matching button, so the two stay in step. As a
 * BaseAsyncTaskInterface it parses FUNID1 replies with Result and shows the server message when
 * the reply reports failure.
 */
package com.landerex.activity.enginer.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.http.Result;
import com.landerex.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class LiftTongjiActivity extends BaseTitleActivity implements BaseAsyncTaskInterface, CompoundButton.OnCheckedChangeListener {

    private TextView tvTitle;
    private RadioGroup rgTab;
    private RadioButton rbLeft, rbRight;
    private ViewPager m_viewpaper;
    private final int FUNID1 = 100;

    /**
     * Order matters: index 0 is the fault list and index 1 the order statistics, matching the page
     * numbers used by the tab listeners.
     */
    private List<Fragment> listFragment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("电梯故障接单统计");
        updateSuccessView();
        initView();
        initData();
    }

    private void initView() {
        tvTitle = (TextView) getViewById(R.id.m_title);
        rgTab = (RadioGroup) getViewById(R.id.rg_tab);
        rbLeft = (RadioButton) getViewById(R.id.rb_diantiguzhang);
        rbRight = (RadioButton) getViewById(R.id.rb_jiedantongji);

        // The plain title is hidden and the tab group shown in its place.
        tvTitle.setVisibility(View.GONE);
        rgTab.setVisibility(View.VISIBLE);

        m_viewpaper = (ViewPager) getViewById(R.id.id_viewpager);
        rbLeft.setOnCheckedChangeListener(this);
        rbRight.setOnCheckedChangeListener(this);
    }

    private void initData() {
        Fragment tongji1Fragment = new LiftTongji1ListFragment();
        listFragment.add(tongji1Fragment);
        Fragment tongji2Fragment = new LiftTongji2ListFragment();
        listFragment.add(tongji2Fragment);
        // The fragments are added before the adapter is set, since getCount reads the size of
        // listFragment.
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewpaper.setAdapter(pagerAdapter);
        m_viewpaper.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Page 0 checks the left button and any other page the right one; with two pages that
            // means page 1.
            @Override
            public void onPageSelected(int position) {
                (position == 0 ? rbLeft : rbRight).setChecked(true);
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_other_lift_tongji;
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String data) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                result = Result.parse(data);
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object obj) {
        switch (funId) {
            case FUNID1:
                Result mResult = (Result) obj;
                if (mResult.isSuccess()) {
                } else {
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the button becoming checked moves the pager; the one being unchecked is ignored.
        if (b) {
            if (compoundButton == rbLeft) {
                m_viewpaper.setCurrentItem(0);
            } else if (compoundButton == rbRight) {
                m_viewpaper.setCurrentItem(1);
            }
        }
    }

    /**
     * Serves the prebuilt fragments by position; FragmentPagerAdapter keeps a page's fragment in
     * the fragment manager after creating it, so getItem is not asked again for a page it already
     * holds.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return listFragment.get(arg0);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }
    }
}
