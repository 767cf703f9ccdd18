/*
 * Base binding type for the device screen. It holds the included toolbar's binding and the update
 * button, plus the device, firmware and title strings whose setters the Impl subclass provides.
 * The static bind methods wrap a view that is already inflated rather than inflating one.
 */
package ee.calrirel.altimeter.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ee.calrirel.altimeter.R;

/**
 * Binding for R.layout.fragment_device: the toolbar, the device name, the firmware line and the
 * update button.
 */
public abstract class FragmentDeviceBinding extends ViewDataBinding {
  /**
   * A nested binding for the included toolbar layout. The title is passed down to it rather than
   * shown in this layout's own views.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final Button updateButton;

  @Bindable
  protected String mDevice;

  @Bindable
  protected String mFirmware;

  @Bindable
  protected String mTitle;

  protected FragmentDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarBinding toolbarLayout, Button updateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    this.updateButton = updateButton;
  }

  public abstract void setDevice(@Nullable String device);

  @Nullable
  public String getDevice() {
    return mDevice;
  }

  public abstract void setFirmware(@Nullable String firmware);

  @Nullable
  public String getFirmware() {
    return mFirmware;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public static FragmentDeviceBinding bind(@NonNull View view) {
    // Delegates with the process-wide default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id tells the binding lookup which binding to build, so the view must come from
    // fragment_device.
    return (FragmentDeviceBinding)bind(bindingComponent, view, R.layout.fragment_device);
  }
}
