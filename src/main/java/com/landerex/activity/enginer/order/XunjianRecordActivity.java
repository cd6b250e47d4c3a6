/*
 * Hosts six tabs of inspection records in a ViewPager, one XunjianRecordListFragment per tab with
 * the "type" argument "0" through "5". The user id comes from the intent extra "userId", or the
 * stored "user.default.userid" value when that is empty, and is kept in a static field that the
 * fragments read when they request data. Tapping a header layout moves the pager, and the
 * page-change listener calls setPageSelected, the one place that restyles the six labels and
 * underlines. onCreate needs initView, then initData, before the first tab is clicked and styled.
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
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检记录
 */
public class XunjianRecordActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    /**
     * Request id matched in dataParse and dataSuccess.
     */
    private final int FUNID1 = 100;

    /**
     * Static so each fragment can read it as XunjianRecordActivity.userId; being static it is
     * shared by every instance, and the most recent onCreate's value is the one all fragments use.
     */
    protected static String userId = "";
    /**
     * Tappable tab headers; each routes through onClick to one pager page, in order 0 to 5.
     */
    private LinearLayout m_layout1, m_layout2, m_layout3, m_layout4, m_layout5, m_layout6;
    protected TextView m_1, m_2, m_3, m_4, m_5, m_6;

    /**
     * Underlines under the tab labels; only the selected tab's line is visible.
     */
    private ImageView m_line1, m_line2, m_line3,m_line4,m_line5,m_line6;

    private ViewPager m_viewpaper;


    /**
     * Holds the six tab fragments in page order; the pager adapter serves pages from it by index.
     */
    private List<Fragment> listFragment = new ArrayList<Fragment>();
    /**
     * Mirrors the page last passed to setPageSelected.
     */
    private int index = 0;      //当前页

    /**
     * 页面初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        // Falls back to the stored id when the intent gives none or an empty one.
        if (StringUtils.isEmpty(userId)) {
            userId = MyShared.GetString(this, "user.default.userid");
        }
        setTitle("巡检记录");

        updateSuccessView();
        // initView binds the fields that initData attaches listeners and the adapter to, so the
        // order matters.
        initView();
        initData();
        // Goes through onClick, which calls setCurrentItem(0); this only works after initData has
        // registered the listener and set the adapter.
        m_layout1.performClick();
        // Styles the first tab directly so the header shows page 0 as selected from the start.
        setPageSelected(0);
    }

    private void initView(){
        m_layout1 = (LinearLayout) getViewById(R.id.m_layout1);
        m_layout2 = (LinearLayout) getViewById(R.id.m_layout2);
        m_layout3 = (LinearLayout) getViewById(R.id.m_layout3);
        m_layout4 = (LinearLayout) getViewById(R.id.m_layout4);
        m_layout5 = (LinearLayout) getViewById(R.id.m_layout5);
        m_layout6 = (LinearLayout) getViewById(R.id.m_layout6);
        m_1 = (TextView) getViewById(R.id.m_1);
        m_2 = (TextView) getViewById(R.id.m_2);
        m_3 = (TextView) getViewById(R.id.m_3);
        m_4 = (TextView) getViewById(R.id.m_4);
        m_5 = (TextView) getViewById(R.id.m_5);
        m_6 = (TextView) getViewById(R.id.m_6);
        m_line1 = (ImageView) getViewById(R.id.m_line1);
        m_line2 = (ImageView) getViewById(R.id.m_line2);
        m_line3 = (ImageView) getViewById(R.id.m_line3);
        m_line4 = (ImageView) getViewById(R.id.m_line4);
        m_line5 = (ImageView) getViewById(R.id.m_line5);
        m_line6 = (ImageView) getViewById(R.id.m_line6);
        m_viewpaper = (ViewPager) getViewById(R.id.id_viewpager);
    }


    private void initData(){
        m_layout1.setOnClickListener(this);
        m_layout2.setOnClickListener(this);
        m_layout3.setOnClickListener(this);
        m_layout4.setOnClickListener(this);
        m_layout5.setOnClickListener(this);
        m_layout6.setOnClickListener(this);


        // Tab order fixes the type string: the first tab is "0", the sixth "5"; the fragment's
        // loadData turns these into request parameters.
        Fragment mFragment1 = new XunjianRecordListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type","0");
        mFragment1.setArguments(bundle1);
        listFragment.add(mFragment1);

        Fragment mFragment2 = new XunjianRecordListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type","1");
        mFragment2.setArguments(bundle2);
        listFragment.add(mFragment2);

        Fragment mFragment3 = new XunjianRecordListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type","2");
        mFragment3.setArguments(bundle3);
        listFragment.add(mFragment3);

        Fragment mFragment4 = new XunjianRecordListFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("type","3");
        mFragment4.setArguments(bundle4);
        listFragment.add(mFragment4);

        Fragment mFragment5 = new XunjianRecordListFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putString("type","4");
        mFragment5.setArguments(bundle5);
        listFragment.add(mFragment5);

        Fragment mFragment6 = new XunjianRecordListFragment();
        Bundle bundle6 = new Bundle();
        bundle6.putString("type","5");
        mFragment6.setArguments(bundle6);
        listFragment.add(mFragment6);


        // Registered before the adapter is set, so page changes from then on restyle the header.
        m_viewpaper.setOnPageChangeListener(new MyOnPageChangeListener());

        // Pages come from listFragment through the support fragment manager.
        MyFragmentPagerAdapter mFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewpaper.setAdapter(mFragmentPagerAdapter);
    }

    @Override
    public void onClick(View v) {
        // Each header maps to a fixed page: m_layout1 to 0 through m_layout6 to 5; any other view
        // id does nothing.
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
            case R.id.m_layout4:
                m_viewpaper.setCurrentItem(3);
                break;
            case R.id.m_layout5:
                m_viewpaper.setCurrentItem(4);
                break;
            case R.id.m_layout6:
                m_viewpaper.setCurrentItem(5);
                break;
            default:
                break;
        }
    }


    @Override
    public int getMainLayout() {
        return R.layout.activity_xunjian_record;
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        // Unknown ids give null, so dataSuccess must match the same ids before casting.
        Object result = null;
        switch (funId) {
            case FUNID1:
                result = Result.parse(json);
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
                Result mResult = (Result) result;
                // A successful response needs no action here; only a failure is reported, through
                // the server message.
                if (mResult.isSuccess()) {

                } else {
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }


    /**
     * Only page selection matters; scroll callbacks are left empty.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            setPageSelected(position);
        }
    }


    /**
     * 当前选中
     * @param position
     */
    private void setPageSelected(int position){
        index = position;
        m_1.setSelected(false);
        m_2.setSelected(false);
        m_3.setSelected(false);
        m_4.setSelected(false);
        m_5.setSelected(false);
        m_6.setSelected(false);

        m_1.setTextColor(getResources().getColor(R.color.tvc6));
        m_2.setTextColor(getResources().getColor(R.color.tvc6));
        m_3.setTextColor(getResources().getColor(R.color.tvc6));
        m_4.setTextColor(getResources().getColor(R.color.tvc6));
        m_5.setTextColor(getResources().getColor(R.color.tvc6));
        m_6.setTextColor(getResources().getColor(R.color.tvc6));

        m_line1.setVisibility(View.INVISIBLE);
        m_line2.setVisibility(View.INVISIBLE);
        m_line3.setVisibility(View.INVISIBLE);
        m_line4.setVisibility(View.INVISIBLE);
        m_line5.setVisibility(View.INVISIBLE);
        m_line6.setVisibility(View.INVISIBLE);

        // The background is reset even though the lines are hidden, so a previously green line
        // does not keep its color when it is shown again.
        m_line1.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));
        m_line2.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));
        m_line3.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));
        m_line4.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));
        m_line5.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));
        m_line6.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));

        if(position == 0){
            m_1.setSelected(true);
            m_1.setTextColor(getResources().getColor(R.color.ltv_green));
            m_line1.setVisibility(View.VISIBLE);
            m_line1.setBackgroundColor(getResources().getColor(R.color.ltv_green));
        }else if(position == 1){
            m_2.setSelected(true);
            m_2.setTextColor(getResources().getColor(R.color.ltv_green));
            m_line2.setVisibility(View.VISIBLE);
            m_line2.setBackgroundColor(getResources().getColor(R.color.ltv_green));
        }else if(position == 2){
            m_3.setSelected(true);
            m_3.setTextColor(getResources().getColor(R.color.ltv_green));
            m_line3.setVisibility(View.VISIBLE);
            m_line3.setBackgroundColor(getResources().getColor(R.color.ltv_green));
        }else if(position == 3){
            m_4.setSelected(true);
            m_4.setTextColor(getResources().getColor(R.color.ltv_green));
            m_line4.setVisibility(View.VISIBLE);
            m_line4.setBackgroundColor(getResources().getColor(R.color.ltv_green));
        }else if(position == 4){
            m_5.setSelected(true);
            m_5.setTextColor(getResources().getColor(R.color.ltv_green));
            m_line5.setVisibility(View.VISIBLE);
            m_line5.setBackgroundColor(getResources().getColor(R.color.ltv_green));
        }else if(position == 5){
            m_6.setSelected(true);
            m_6.setTextColor(getResources().getColor(R.color.ltv_green));
            m_line6.setVisibility(View.VISIBLE);
            m_line6.setBackgroundColor(getResources().getColor(R.color.ltv_green));
        }

    }


    /**
     * Serves the prebuilt fragments by index; the page count equals the size of listFragment, six
     * after initData.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {


        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page here only when the fragment manager has no
            // fragment for that position yet; otherwise it reuses the existing one.
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

    }
    private void loadData() {

    }


}
