package ee.calrirel.altimeter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ee.calrirel.altimeter.R;

/**
 * Binding for R.layout.fragment_main: the toolbar, the battery text drawn by the
 * updateBatteryBinding adapter, and the altitude list.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @Bindable
  protected int mBattery;

  @Bindable
  protected String mTitle;

  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, ToolbarBinding toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.toolbarLayout = toolbarLayout;
  }

  public abstract void setBattery(int battery);

  public int getBattery() {
    return mBattery;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must have been inflated from fragment_main for the cast to hold.
    return (FragmentMainBinding)bind(bindingComponent, view, R.layout.fragment_main);
  }
}
