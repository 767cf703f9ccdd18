/*
 * Abstract binding for one altitude row, R.layout.item_altitude. It exposes the row's TextView and
 * three ImageViews as final fields and keeps four nullable bindable values whose setters the
 * subclass implements. Static inflate and bind factories create the binding. The getters return
 * the last stored value, which may be null because the values are boxed; the concrete class reads
 * a null Boolean as false when it binds.
 */
package ee.calrirel.altimeter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ee.calrirel.altimeter.R;

public abstract class ItemAltitudeBinding extends ViewDataBinding {
  @NonNull
  public final TextView altitudeTV;

  @NonNull
  public final ImageView enableIV;

  @NonNull
  public final ImageView takeOffImage;

  @NonNull
  public final ImageView visibilityIV;

  /**
   * Chooses the enableIV icon and the altitude text colour; null acts like false, which gives gray
   * text.
   */
  @Bindable
  protected Boolean mIsEnable;

  @Bindable
  protected String mAltitude;

  /**
   * Controls whether visibilityIV is visible or only invisible, with its space still reserved.
   */
  @Bindable
  protected Boolean mShowAltitude;

  /**
   * Controls enableIV visibility and whether visibilityIV shows the visible or the hidden icon.
   */
  @Bindable
  protected Boolean mEnableAltitude;

  /**
   * Views are passed in already cast from the mapped slots, because final fields can only be set
   * here.
   */
  protected ItemAltitudeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView altitudeTV, ImageView enableIV, ImageView takeOffImage, ImageView visibilityIV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.altitudeTV = altitudeTV;
    this.enableIV = enableIV;
    this.takeOffImage = takeOffImage;
    this.visibilityIV = visibilityIV;
  }

  @Nullable
  public Boolean getIsEnable() {
    return mIsEnable;
  }

  public abstract void setIsEnable(@Nullable Boolean isEnable);

  @Nullable
  public String getAltitude() {
    return mAltitude;
  }

  public abstract void setAltitude(@Nullable String altitude);

  @Nullable
  public Boolean getShowAltitude() {
    return mShowAltitude;
  }

  public abstract void setShowAltitude(@Nullable Boolean showAltitude);

  @Nullable
  public Boolean getEnableAltitude() {
    return mEnableAltitude;
  }

  public abstract void setEnableAltitude(@Nullable Boolean enableAltitude);

  @NonNull
  public static ItemAltitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and delegates to the overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAltitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is false, root supplies only layout parameters and the view is returned
    // unattached.
    return (ItemAltitudeBinding)ViewDataBinding.<ItemAltitudeBinding>inflateInternal(inflater, R.layout.item_altitude, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemAltitudeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAltitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent at all, so the inflated root carries no parent layout parameters.
    return (ItemAltitudeBinding)ViewDataBinding.<ItemAltitudeBinding>inflateInternal(inflater, R.layout.item_altitude, null, false, bindingComponent);
  }

  /**
   * Builds the binding over a view already inflated from R.layout.item_altitude.
   */
  public static ItemAltitudeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAltitudeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ItemAltitudeBinding)bind(bindingComponent, view, R.layout.item_altitude);
  }
}
