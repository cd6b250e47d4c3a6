package android.databinding;

/**
 * What a data-binding build generates per app: the holder of instance binding adapters.
 * The app's only binding (FragmentTongji2Binding) uses static adapters, so it is empty.
 */
public interface DataBindingComponent {
}
