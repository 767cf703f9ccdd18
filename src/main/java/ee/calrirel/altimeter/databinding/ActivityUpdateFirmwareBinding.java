/*
 * Base binding type for the firmware-update layout. It exposes the loading text and container, the
 * update button, the progress bar and the status text, so callers can drive them directly, since
 * the layout binds no variables. The Impl subclass fills these fields from its view lookup.
 */
package ee.calrirel.altimeter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ee.calrirel.altimeter.R;

/**
 * Binding for R.layout.activity_update_firmware: the waiting view and the update controls, with no variables.
 */
public abstract class ActivityUpdateFirmwareBinding extends ViewDataBinding {
  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final ProgressBar updateProgressBar;

  @NonNull
  public final TextView updateStatusTextView;

  /**
   * Arguments arrive in the order the Impl casts them from slots 1 to 5. Reordering one side
   * without the other would put views into the wrong fields or make the casts fail.
   */
  protected ActivityUpdateFirmwareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView loadingTextView, LinearLayout loadingView, Button updateButton, ProgressBar updateProgressBar, TextView updateStatusTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingTextView = loadingTextView;
    this.loadingView = loadingView;
    this.updateButton = updateButton;
    this.updateProgressBar = updateProgressBar;
    this.updateStatusTextView = updateStatusTextView;
  }

  @NonNull
  public static ActivityUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the process-wide default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The root is not attached to a parent; the caller must add getRoot() to its window or
    // container.
    return (ActivityUpdateFirmwareBinding)ViewDataBinding.<ActivityUpdateFirmwareBinding>inflateInternal(inflater, R.layout.activity_update_firmware, null, false, bindingComponent);
  }
}
