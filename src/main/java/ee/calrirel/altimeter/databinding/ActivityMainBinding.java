/*
 * Base binding for the main activity layout. It holds the bottom navigation view and the loading
 * flag, whose setter the Impl subclass supplies, plus static inflate helpers.
 */
package ee.calrirel.altimeter.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ee.calrirel.altimeter.R;

/**
 * Binding for R.layout.activity_main: the fragment container, the loading spinner shown while
 * loading is true, and the bottom navigation.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView navigation;

  /**
   * Boxed and nullable. setLoading in the subclass writes this field and marks it dirty, so
   * writing the field directly would not refresh the spinner.
   */
  @Bindable
  protected Boolean mLoading;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView navigation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigation = navigation;
  }

  public abstract void setLoading(@Nullable Boolean loading);

  @Nullable
  public Boolean getLoading() {
    return mLoading;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The root is inflated without a parent, so the caller adds getRoot() wherever it is needed.
    return (ActivityMainBinding)ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, bindingComponent);
  }
}
