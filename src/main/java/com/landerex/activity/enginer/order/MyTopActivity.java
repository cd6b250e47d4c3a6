/*
 * Shows a three-tab ranking screen in which a header row of three clickable layouts and a
 * ViewPager of three list fragments stay in step. A header click moves the pager to the matching
 * page, and the pager's page-change listener then calls setPageSelected, which restyles the header
 * text and underline for that page. Both swipes and clicks therefore end in the same styling path.
 * Responses that arrive under FUNID1 are parsed into a Result, and a failed Result shows its
 * message as a toast.
 */
package com.landerex.activity.enginer.order;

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
import com.landerex.http.Result;
import com.landerex.util.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的排行榜
 */
public class MyTopActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    /**
     * Request id used to route responses through dataParse and dataSuccess; any other id is
     * ignored there.
     */
    private final int FUNID1 = 100;

    /**
     * Clickable header tabs; onClick maps them to pager pages 0, 1 and 2 in this order.
     */
    private LinearLayout m_layout1;
    private LinearLayout m_layout2;
    private LinearLayout m_layout3;


    /**
     * Underline indicators under each tab; setPageSelected keeps only the one for the current page
     * visible.
     */
    private ImageView m_line1;
    private ImageView m_line2;
    private ImageView m_line3;

    /**
     * Tab labels whose selected state and text color are driven by setPageSelected.
     */
    protected TextView m_1;
    protected TextView m_2;
    protected TextView m_3;

    private ViewPager m_viewpaper;
    /**
     * Pages of the pager, where list position equals page index; initData fills it before the
     * adapter is attached because the adapter reads it directly.
     */
    private List<Fragment> listFragment = new ArrayList<>();


    /**
     * Index of the highlighted tab, written only by setPageSelected.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("排行榜");
        updateSuccessView();

        // initView must run first, since initData registers listeners on the views it looks up.
        initView();
        initData();

        // The click moves the pager to page 0, but the pager already starts there and selecting
        // the current page need not raise onPageSelected, so the header styling is applied
        // directly as well.
        m_layout1.performClick();
        setPageSelected(0);
    }


    private void initView() {

        m_layout1 = (LinearLayout) getViewById(R.id.m_layout1);
        m_layout2 = (LinearLayout) getViewById(R.id.m_layout2);
        m_layout3 = (LinearLayout) getViewById(R.id.m_layout3);

        m_1 = (TextView) getViewById(R.id.m_1);
        m_2 = (TextView) getViewById(R.id.m_2);
        m_3 = (TextView) getViewById(R.id.m_3);


        m_line1 = (ImageView) getViewById(R.id.m_line1);
        m_line2 = (ImageView) getViewById(R.id.m_line2);
        m_line3 = (ImageView) getViewById(R.id.m_line3);

        m_viewpaper = (ViewPager) getViewById(R.id.id_viewpager);

    }

    private void initData() {

        m_layout1.setOnClickListener(this);
        m_layout2.setOnClickListener(this);
        m_layout3.setOnClickListener(this);


        Fragment fr1 = new MyTop1ListFragment();
        listFragment.add(fr1);

        Fragment fr2 = new MyTop2ListFragment();
        listFragment.add(fr2);

        Fragment fr3 = new MyTop3ListFragment();
        listFragment.add(fr3);


        // The listener is attached before the adapter so every later page change restyles the
        // header.
        m_viewpaper.setOnPageChangeListener(new MyOnPageChangeListener());
        // The adapter serves fragments straight from listFragment, so all three pages must already
        // be in the list.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewpaper.setAdapter(adapter);


    }

    @Override
    public void onClick(View v) {
        // Only the page is changed here; the header is restyled through MyOnPageChangeListener
        // when the pager reports the new page.
        switch (v.getId()) {
            case R.id.m_layout1:
                m_viewpaper.setCurrentItem(0);
                break;
            case R.id.m_layout2:
                m_viewpaper.setCurrentItem(1);
                break;
            case R.id.m_layout3:
                m_viewpaper.setCurrentItem(2);
                break;
        }
    }


    @Override
    public int getMainLayout() {
        return R.layout.activity_my_top;
    }

    @Override
    public void dataSubmit(int funId) {
    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        // Only FUNID1 is parsed; any other id returns null.
        switch (funId) {
            case FUNID1:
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
                // A successful Result needs no action here; only a failure message is shown.
                if (!mResult.isSuccess()) {
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;
        }

    }

    @Override
    public void dataError(int funId) {
    }

    private void loadData() {
    }


    // 设置页卡切换开始位置
    private void setPageSelected(int position) {
        index = position;
        m_1.setSelected(false);
        m_2.setSelected(false);
        m_3.setSelected(false);

        m_1.setTextColor(getResources().getColor(R.color.tvc6));
        m_2.setTextColor(getResources().getColor(R.color.tvc6));
        m_3.setTextColor(getResources().getColor(R.color.tvc6));


        m_line1.setVisibility(View.INVISIBLE);
        m_line2.setVisibility(View.INVISIBLE);
        m_line3.setVisibility(View.INVISIBLE);

        m_line1.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));
        m_line2.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));
        m_line3.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));


        if (position == 0) {
            m_1.setSelected(true);
            m_1.setTextColor(getResources().getColor(R.color.ltv_green));

            m_line1.setVisibility(View.VISIBLE);
            m_line1.setBackgroundColor(getResources().getColor(R.color.ltv_green));
        } else if (position == 1) {
            m_2.setSelected(true);
            m_2.setTextColor(getResources().getColor(R.color.ltv_green));

            m_line2.setVisibility(View.VISIBLE);
            m_line2.setBackgroundColor(getResources().getColor(R.color.ltv_green));
        } else if (position == 2) {
            m_3.setSelected(true);
            m_3.setTextColor(getResources().getColor(R.color.ltv_green));

            m_line3.setVisibility(View.VISIBLE);
            m_line3.setBackgroundColor(getResources().getColor(R.color.ltv_green));
        }
    }


    /**
     * Page count equals the size of listFragment, which is three once initData has run.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }
    }

    /**
     * Only onPageSelected acts, so the header changes once a page settles and not while it is
     * being dragged.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setPageSelected(position);
            return;
        }

    }

}
