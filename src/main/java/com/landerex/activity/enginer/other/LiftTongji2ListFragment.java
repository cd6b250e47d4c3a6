/*
 * Shows order statistics for a chosen period through a data-bound layout. Four radio buttons set
 * type to "1" through "4", and each choice triggers loadData, which reads the company and user ids
 * from MyShared and sends them with type under FUNID1. The reply is parsed by Gson into
 * Tongji2Data; dataSuccess binds its data object and a summed order price, and a failure shows the
 * server message. changeLinePosition moves the indicator bar under the chosen button by treating
 * type as a column index across a screen split into four.
 */
package com.landerex.activity.enginer.other;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.landerex.activity.R;
import com.landerex.activity.databinding.FragmentTongji2Binding;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.HttpRequest;
import com.landerex.entity.http.Tongji2Data;
import com.landerex.util.DimenUtil;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;

/**
 * 其他列表fragment
 */
public class LiftTongji2ListFragment extends Fragment implements View.OnClickListener, BaseAsyncTaskInterface, CompoundButton.OnCheckedChangeListener {
    private Activity mContext;
    private final int FUNID1 = 100;

    private boolean isRefresh = true;
    /**
     * Period code sent to the server and used to place the indicator; "1" is the code
     * onCheckedChanged gives the one-week button.
     */
    private String type = "1";

    private FragmentTongji2Binding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Listeners are set and the bar placed here, before onActivityCreated assigns mContext;
        // changeLinePosition calls getActivity itself, so it does not depend on mContext.
        mBinding = FragmentTongji2Binding.inflate(LayoutInflater.from(getActivity()));
        mBinding.rbOneWeek.setOnCheckedChangeListener(this);
        mBinding.rbOneMonth.setOnCheckedChangeListener(this);
        mBinding.rbThreeMonth.setOnCheckedChangeListener(this);
        mBinding.rbOneYear.setOnCheckedChangeListener(this);
        changeLinePosition();
        return mBinding.getRoot();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext must be set before loadData, because HttpRequest and the failure toast receive
        // it.
        mContext = getActivity();
        // setRefresh already calls loadData, so this step and the next each send a request for the
        // current type.
        setRefresh();
        loadData();
    }

    private void setRefresh() {
        isRefresh = true;
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String data) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                // Gson maps the whole reply onto Tongji2Data; a malformed body throws here and the
                // exception leaves through the declared throws.
                result = new Gson().fromJson(data, Tongji2Data.class);
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object obj) {
        // The cast runs before the switch, so obj must be a Tongji2Data whatever funId arrives.
        Tongji2Data mResult = (Tongji2Data) obj;
        switch (funId) {
            case FUNID1:
                if (mResult.isSuccess()) {
                    mBinding.setEntity(mResult.getData());
                    // The total is the sum of six category prices, A, B, C, D, Y and RepairMber;
                    // for example 10.5 + 20 + 0 + 5 + 0 + 4.5 gives 40.
                    double total = mResult.getData().getA_OrderPrice();
                    total += mResult.getData().getB_OrderPrice();
                    total += mResult.getData().getC_OrderPrice();
                    total += mResult.getData().getD_OrderPrice();
                    total += mResult.getData().getY_OrderPrice();
                    total += mResult.getData().getRepairMber_OrderPrice();
                    mBinding.setTotalPrice(total);
                } else {
                    MyToast.showLongToast(mContext, mResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

    /**
     * The two stored values are the company id and user id; type chooses the period.
     */
    private void loadData() {
        String cid = MyShared.GetString(getActivity(), "user.default.CId");
        String userId = MyShared.GetString(getActivity(), "user.default.userid");
        HttpRequest.OrderStatusHandler(mContext, true, FUNID1, this, cid, userId, type);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only a change to checked acts; a change to unchecked is ignored, so each selection sends
        // one request and moves the bar once.
        if (b) {
            switch (compoundButton.getId()) {
                case R.id.rb_one_week:
                    type = "1";
                    loadData();
                    break;
                case R.id.rb_one_month:
                    type = "2";
                    loadData();
                    break;
                case R.id.rb_three_month:
                    type = "3";
                    loadData();
                    break;
                case R.id.rb_one_year:
                    type = "4";
                    loadData();
                    break;
            }
            changeLinePosition();
        }
    }

    /**
     * 滑块移动到对应的位置
     */
    private void changeLinePosition() {
        // Example: on a 1080 px wide screen each slot is 270 px, and type "3" gives a left margin
        // of 540 px. The bar is one slot wide and 2 dp high; any other type keeps a margin of 0.
        int width = DimenUtil.getScreenWidth(getActivity()) / 4;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, DimenUtil.dip2px(getActivity(), 2));
        int leftMargin = 0;
        if (TextUtils.equals(type, "1")) {
            leftMargin = 0;
        } else if (TextUtils.equals(type, "2")) {
            leftMargin = width;
        } else if (TextUtils.equals(type, "3")) {
            leftMargin = width * 2;
        } else if (TextUtils.equals(type, "4")) {
            leftMargin = width * 3;
        }
        lp.leftMargin = leftMargin;
        Log.e("dddd", leftMargin + "");
        mBinding.vLine.setLayoutParams(lp);
    }
}
