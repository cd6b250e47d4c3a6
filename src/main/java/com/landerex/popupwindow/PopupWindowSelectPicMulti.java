/*
 * Popup that lets the user choose camera or gallery. A click on any wired view dismisses it, and
 * the two options report codes 0 and 1 to the ICustomListener, with null and 0 as the other
 * arguments. hidePick only hides the gallery option, so it can be called at any time after
 * construction.
 */
package com.landerex.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.landerex.activity.R;
import com.landerex.util.ICustomListener;

/**
 * 底部弹出的取图方式：拍照回调 onCustomListener(0, ..)，相册回调 onCustomListener(1, ..)；
 * 选后即关闭，点取消或空白处只关闭。拍照和选图由调用方自己发起并在 onActivityResult 里取回。
 */
public class PopupWindowSelectPicMulti extends PopupWindow implements View.OnClickListener {

    private ICustomListener listener;
    private View m_tv1;

    public PopupWindowSelectPicMulti(Activity context, ICustomListener listener) {
        // The super constructor takes the inflated layout, full-screen size and focusable true, so
        // getContentView below returns that layout.
        super(LayoutInflater.from(context).inflate(R.layout.pop_select_pic_single, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.listener = listener;
        View view = getContentView();
        view.findViewById(R.id.m_tv0).setOnClickListener(this);
        m_tv1 = view.findViewById(R.id.m_tv1);
        m_tv1.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.setOnClickListener(this);
        setAnimationStyle(R.style.PopupAnimation);
    }

    /** 只能拍照：隐藏“从相册选择” */
    public void hidePick() {
        m_tv1.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.m_tv0) {
            listener.onCustomListener(0, null, 0);
        } else if (v.getId() == R.id.m_tv1) {
            listener.onCustomListener(1, null, 0);
        }
    }
}
