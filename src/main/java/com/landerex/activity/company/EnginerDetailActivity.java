/*
 * Shows an engineer's profile from the UserInfoEntity passed as the "item" extra and links to
 * screens for that engineer's orders, inspection records and earnings. onCreate reads the extra,
 * inflates the layout, binds the views, fills them, then applies the launching intent's extras.
 * onNewIntent repeats that last step when the activity is reused. onActivityResult decodes the
 * fragment position packed into the request code and forwards the result down through nested
 * fragments.
 */
package com.landerex.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.landerex.activity.MainActivity;
import com.landerex.activity.R;
import com.landerex.activity.all.NewsListActivity;
import com.landerex.activity.enginer.my.MyActivity;
import com.landerex.activity.enginer.my.MyCollectActivity;
import com.landerex.activity.enginer.my.MyMoneyListActivity;
import com.landerex.activity.enginer.order.FittingUploadActivity;
import com.landerex.activity.enginer.order.MyTaskActivity;
import com.landerex.activity.enginer.order.MyTopActivity;
import com.landerex.activity.enginer.order.XunjianRecordActivity;
import com.landerex.activity.enginer.other.LiftTongjiActivity;
import com.landerex.entity.UserInfoEntity;
import com.landerex.util.Common;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EnginerDetailActivity extends FragmentActivity implements View.OnClickListener {

    private long exitTime = 0;
    private LinearLayout m_root, m_top, m_item1, m_item2, m_item3;
    private TextView m_back, m_right1, m_name, m_money, mTv1,mTv2;
    private ImageView mImg;
    private RatingBar mRetingbar;
    /**
     * Index taken from the "index" extra; it is 0 when the extra is absent.
     */
    private int index=0;
    /**
     * Engineer shown on this screen; it is null when the extra is missing, and then the views keep
     * their layout defaults.
     */
    private UserInfoEntity item = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are filled, because initData uses it to set the name, counts and
        // rating.
        item = (UserInfoEntity) getIntent().getSerializableExtra("item");
        setContentView(R.layout.activity_enginer_detail);
        initViews();
        initData();
        setData(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new extras rather than
        // the ones from onCreate.
        setIntent(intent);

        setData(intent);
    }

    private void setData(Intent intent) {
        // An "exit" extra returns to MainActivity and closes this screen; the index extra is still
        // read afterwards.
        boolean isExit = intent.getBooleanExtra("exit", false);
        if (isExit) {
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //如果Task栈中E activity 已经打开则将其上所有的Activity 移除，并将E 提至栈顶。
            startActivity(i);
            finish();
        }
        index=intent.getIntExtra("index",0);
    }


    private void initViews() {
        m_root = (LinearLayout) findViewById(R.id.m_root);
        m_top = (LinearLayout) findViewById(R.id.m_top);
        m_back = (TextView) findViewById(R.id.m_back);
        m_name = (TextView) findViewById(R.id.m_name);
        m_money = (TextView) findViewById(R.id.m_money);
        m_right1 = (TextView) findViewById(R.id.m_right1);
        mTv1 = (TextView) findViewById(R.id.m_tv1);
        mImg = (ImageView) findViewById(R.id.m_img);
        mTv2=(TextView)findViewById(R.id.m_tv2);
        mRetingbar=(RatingBar)findViewById(R.id.m_retingbar);
        m_item1 = (LinearLayout) findViewById(R.id.m_item1);
        m_item2 = (LinearLayout) findViewById(R.id.m_item2);
        m_item3 = (LinearLayout) findViewById(R.id.m_item3);
    }

    private void initData() {
        m_back.setOnClickListener(this);
        mImg.setOnClickListener(this);
        m_name.setOnClickListener(this);
        m_item1.setOnClickListener(this);
        m_item2.setOnClickListener(this);
        m_item3.setOnClickListener(this);

        if(item!=null){
            // The head image path is appended to a fixed server base and loaded asynchronously
            // with the default head placeholder options.
            ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/" + item.getHeadImg(), mImg, Common.getDefaultHeadOptions());
            m_name.setText(item.getUserName());
            mTv1.setText("完成"+item.getCompleteOrderNum()+"单");
            String mStr="";
            // A missing grade shows as empty text; otherwise surrounding spaces are trimmed.
            if(item.getGrade()==null){
                mStr="";
            } else {
                mStr=item.getGrade().trim();
            }
            mTv2.setText(mStr);
            m_money.setText("本月收入："+item.getMonthlyIncome());
            mRetingbar.setRating(item.getService());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        // The support fragment manager packs the fragment's position plus one into the upper 16
        // bits of the request code, so zero means the request did not come from a fragment and is
        // ignored here. Example: 0x20005 gives 2, which becomes list position 1. This local index
        // is separate from the field that setData assigns.
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            // A null fragment list or an out-of-range position drops the result silently.
            if (fm.getFragments() == null || index < 0
                    || index >= fm.getFragments().size()) {
                return;
            }
            Fragment frag = fm.getFragments().get(index);
            if (frag == null) {

            } else {
                handleResult(frag, requestCode, resultCode, data);
            }
        }
    }

    private void handleResult(Fragment frag, int requestCode, int resultCode,
                              Intent data) {
        // The lower 16 bits hold the code the fragment used, which is 5 in the example above. Each
        // level masks again, so passing the full code down still gives child fragments the same
        // value.
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            // Recurses so that fragments nested inside child managers also receive the result;
            // null slots in the list are skipped.
            for (Fragment f : frags) {
                if (f != null)
                    handleResult(f, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back:
                finish();
                break;
            case R.id.m_img:
            case R.id.m_name:
                Intent intent = new Intent(EnginerDetailActivity.this, UserInfoActivity.class);// 基本信息
                // The UserInfoEntity that filled this screen is forwarded as the "item" extra.
                intent.putExtra("item",item);
                startActivity(intent);
                break;
            case R.id.m_item1:
                Intent intent11 = new Intent(EnginerDetailActivity.this, MyTaskActivity.class);// 我的订单
                // These three branches read item's id as "userId", so they rely on the "item"
                // extra having been supplied.
                intent11.putExtra("userId",item.getId());
                startActivity(intent11);
                break;
            case R.id.m_item2:
                Intent intent22 = new Intent(EnginerDetailActivity.this, XunjianRecordActivity.class);// 巡检记录
                intent22.putExtra("userId",item.getId());
                startActivity(intent22);
                break;
            case R.id.m_item3:
                Intent intent33 = new Intent(EnginerDetailActivity.this, MyMoneyListActivity.class);// 我的收益
                intent33.putExtra("userId",item.getId());
                startActivity(intent33);
                break;
            // The branches from here on start their screens without passing any extra.
            case R.id.m_item4:
                Intent intent44 = new Intent(EnginerDetailActivity.this, FittingUploadActivity.class);// 零件换手
                startActivity(intent44);
                break;
            case R.id.m_item5:
                Intent intent55 = new Intent(EnginerDetailActivity.this, MyActivity.class);
                startActivity(intent55);
                break;
            case R.id.m_item6:
                Intent intent66 = new Intent(EnginerDetailActivity.this, LiftTongjiActivity.class);// 梯联统计
                startActivity(intent66);
                break;
            case R.id.m_item7:
                Intent intent77 = new Intent(EnginerDetailActivity.this, MyCollectActivity.class);// 我的收藏
                startActivity(intent77);
                break;
            case R.id.m_item8:
                Intent intent88 = new Intent(EnginerDetailActivity.this, NewsListActivity.class);// 我的消息
                startActivity(intent88);
                break;
            case R.id.m_item9:
                Intent intent99 = new Intent(EnginerDetailActivity.this, MyTopActivity.class);// 我的排行
                startActivity(intent99);
                break;
        }
    }
}
