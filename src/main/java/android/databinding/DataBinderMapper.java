package android.databinding;

import android.view.View;

import com.landerex.activity.R;
import com.landerex.activity.databinding.FragmentTongji2Binding;

/**
 * What a data-binding build generates per app: DataBindingUtil maps layouts to their binding
 * classes through it. The app has one binding layout, fragment_tongji2.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 14;

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.fragment_tongji2) {
            return FragmentTongji2Binding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return "layout/fragment_tongji2_0".equals(tag) ? R.layout.fragment_tongji2 : 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
