/*
 * Inflates the fragment's layout once in onCreate and returns that same view from every
 * onCreateView. The view, and anything init sets on it, therefore lasts as long as the fragment
 * instance rather than one view lifecycle. onDestroyView detaches the view from its parent so that
 * it can be attached again the next time.
 */
package com.landerex.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent, so the root's layout_ attributes are not applied
        // here. init runs before onCreateView, so subclasses can already use getViewById inside
        // init.
        contentView = getActivity().getLayoutInflater().inflate(getMainLayout(), null);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return contentView;
    }

    public abstract int getMainLayout();

    public abstract void init();

    /**
     * The cast is unchecked; asking for the wrong view type fails with ClassCastException at the
     * caller's assignment.
     */
    protected <T extends View> T getViewById(int id) {
        return (T) contentView.findViewById(id);
    }

    protected <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //从父布局中移除内容视图（只移除它自己）
        ViewGroup mGroup = (ViewGroup) contentView.getParent();
        // A view can have only one parent, so returning the still-attached view from a later
        // onCreateView would throw when it is added again.
        if (mGroup != null) {
            mGroup.removeView(contentView);
        }
    }

}
