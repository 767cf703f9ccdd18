/*
 * Abstract binding for the settings screen layout R.layout.fragment_settings. It holds the four
 * included sub-bindings (a toolbar and three radio-button blocks) as final fields and stores two
 * bindable strings whose setters the concrete subclass supplies. The getters only return what the
 * last setter stored. Static inflate and bind factories turn a layout or an existing view into a
 * binding, and the overloads without a component pass DataBindingUtil.getDefaultComponent() on to
 * the deprecated overloads that take one.
 */
package ee.calrirel.altimeter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ee.calrirel.altimeter.R;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final BlockRadioButtonsBinding languageToggle;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final BlockRadioButtonsBinding unitsToggle;

  @NonNull
  public final BlockRadioButtonsBinding volumeToggle;

  /**
   * Label for the language toggle's third option; the subclass pushes it into languageToggle
   * during executeBindings, and it may be null.
   */
  @Bindable
  protected String mOtherLanguage;

  @Bindable
  protected String mTitle;

  /**
   * The child bindings are final, so the subclass must build them first and hand them in here;
   * _localFieldCount tells the base class how many observable fields it watches.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BlockRadioButtonsBinding languageToggle, ToolbarBinding toolbarLayout,
      BlockRadioButtonsBinding unitsToggle, BlockRadioButtonsBinding volumeToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.languageToggle = languageToggle;
    this.toolbarLayout = toolbarLayout;
    this.unitsToggle = unitsToggle;
    this.volumeToggle = volumeToggle;
  }

  public abstract void setOtherLanguage(@Nullable String otherLanguage);

  @Nullable
  public String getOtherLanguage() {
    return mOtherLanguage;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, so both paths end in the same inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FragmentSettingsBinding)ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false, the returned root view is not attached to
    // anything; the caller must add it.
    return (FragmentSettingsBinding)ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, bindingComponent);
  }

  /**
   * Expects a view inflated from R.layout.fragment_settings and builds the binding over it instead
   * of inflating a new tree.
   */
  public static FragmentSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentSettingsBinding)bind(bindingComponent, view, R.layout.fragment_settings);
  }
}
