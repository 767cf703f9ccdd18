/*
 * Exposes the included toolbar's binding and a bindable title whose setter a subclass supplies.
 * The static bind methods attach to a view that is already inflated, using DataBindingUtil's
 * default component.
 */
package ee.calrirel.altimeter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ee.calrirel.altimeter.R;

/**
 * Binding for R.layout.fragment_jumps: the toolbar and its title.
 */
public abstract class FragmentJumpsBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @Bindable
  protected String mTitle;

  protected FragmentJumpsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarBinding toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public static FragmentJumpsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentJumpsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only if the view was inflated from fragment_jumps.
    return (FragmentJumpsBinding)bind(bindingComponent, view, R.layout.fragment_jumps);
  }
}
