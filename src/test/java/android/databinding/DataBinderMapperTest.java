/*
 * Checks under Robolectric that the statistics layout inflates into its generated binding class,
 * both through that class's own inflate and through DataBindingUtil, and that the binding can be
 * found again from its root view.
 */
package android.databinding;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import com.landerex.activity.R;
import com.landerex.activity.databinding.FragmentTongji2Binding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The income statistics tab (LiftTongji2ListFragment) inflates its data-binding layout. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    @Test
    public void statisticsLayoutBindsToItsBindingClass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        FragmentTongji2Binding binding = FragmentTongji2Binding.inflate(inflater);
        // Inflating by layout id goes through the binder mapper, so getting the generated type
        // back shows the id maps to that class.
        ViewDataBinding viaUtil = DataBindingUtil.inflate(inflater, R.layout.fragment_tongji2, null, false);
        assertTrue(viaUtil instanceof FragmentTongji2Binding);
        assertTrue(DataBindingUtil.getBinding(binding.getRoot()) == binding);
    }
}
