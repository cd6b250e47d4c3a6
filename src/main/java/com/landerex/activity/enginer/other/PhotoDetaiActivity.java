/*
 * Shows the PhotosBigEntity list from the launching intent as swipeable full-screen pages with an
 * "n/total" counter. A PagerAdapter creates one ImageView per page when the pager asks for it and
 * removes it when the pager drops it. The page-change listener and the start-up code both go
 * through showTip, so the counter follows the current page.
 */
package com.landerex.activity.enginer.other;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.entity.PhotosBigEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 全屏看图：extras "list"（ArrayList<PhotosBigEntity>，url 是完整的 http 地址或本地路径）
 * 和 "position"（先显示的一张），左右滑动切换。
 */
public class PhotoDetaiActivity extends Activity {

    private ArrayList<PhotosBigEntity> lists;
    private TextView m_tip;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        lists = (ArrayList<PhotosBigEntity>) getIntent().getSerializableExtra("list");
        m_tip = (TextView) findViewById(R.id.m_tip);
        findViewById(R.id.m_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return lists.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The ImageView itself serves as the page key, which is why isViewFromObject
                // compares by identity and destroyItem can cast the key back to a View.
                ImageView img = new ImageView(PhotoDetaiActivity.this);
                String url = lists.get(position).getUrl();
                ImageLoader.getInstance().displayImage(url.startsWith("http") ? url : "file://" + url, img);
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        viewpager.setCurrentItem(position);
        // Called directly because selecting the item that is already current, such as the default
        // 0, reports no page change to the listener.
        showTip(position);
    }

    private void showTip(int position) {
        // Turns the zero-based page into a one-based count, so page 0 of 5 shows "1/5".
        m_tip.setText((position + 1) + "/" + lists.size());
    }
}
