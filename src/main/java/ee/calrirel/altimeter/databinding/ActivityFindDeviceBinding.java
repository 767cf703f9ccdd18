/*
 * Base binding type for the device-finding layout that exposes its one button to callers. The Impl
 * subclass fills the field and handles rebinds, while the static inflate methods create a binding
 * that is not attached to any parent.
 */
package ee.calrirel.altimeter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ee.calrirel.altimeter.R;

/**
 * Binding for R.layout.activity_find_device: the pairing screen's forget button, with no variables.
 */
public abstract class ActivityFindDeviceBinding extends ViewDataBinding {
  @NonNull
  public final Button forgetDeviceButton;

  protected ActivityFindDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button forgetDeviceButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.forgetDeviceButton = forgetDeviceButton;
  }

  @NonNull
  public static ActivityFindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the process-wide default component, so callers need not supply one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFindDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent and attachToParent false mean the returned root belongs to no view group, so
    // the caller must attach getRoot() itself.
    return (ActivityFindDeviceBinding)ViewDataBinding.<ActivityFindDeviceBinding>inflateInternal(inflater, R.layout.activity_find_device, null, false, bindingComponent);
  }
}
