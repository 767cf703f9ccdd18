// Stand-in for the data-binding runtime (androidx.databinding), which no registry here serves.
package androidx.databinding;

import android.view.View;

/**
 * Finds the binding class of a layout. The app's own mapper, {@code <package>.DataBinderMapperImpl},
 * extends this.
 */
public abstract class DataBinderMapper {
    /** Returns the binding for a view inflated from layoutId, or null when it has none. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
