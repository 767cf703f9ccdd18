/*
 * Base binding type for a reusable block made of a caption and three toggle buttons. It holds the
 * toggle group and the five bindable values, while the Impl subclass supplies the setters that
 * mark each value dirty. It offers no inflate or bind helper; the mapper builds it for
 * block_radio_buttons.
 */
package ee.calrirel.altimeter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Binding for R.layout.block_radio_buttons: a caption over a toggle group of three buttons, the
 * middle one shown only when showMiddle is true.
 */
public abstract class BlockRadioButtonsBinding extends ViewDataBinding {
  /**
   * The binding only sets texts and the middle button's visibility, so the group's checked state
   * is left entirely to callers.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  @Bindable
  protected String mText;

  @Bindable
  protected String mFirstText;

  @Bindable
  protected String mSecondText;

  @Bindable
  protected String mThirdText;

  /**
   * A primitive boolean, so it defaults to false, and the first full bind hides the middle button
   * until it is set to true.
   */
  @Bindable
  protected boolean mShowMiddle;

  protected BlockRadioButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButtonToggleGroup toggleGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toggleGroup = toggleGroup;
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  public abstract void setFirstText(@Nullable String firstText);

  @Nullable
  public String getFirstText() {
    return mFirstText;
  }

  public abstract void setSecondText(@Nullable String secondText);

  @Nullable
  public String getSecondText() {
    return mSecondText;
  }

  public abstract void setThirdText(@Nullable String thirdText);

  @Nullable
  public String getThirdText() {
    return mThirdText;
  }

  public abstract void setShowMiddle(boolean showMiddle);

  public boolean getShowMiddle() {
    return mShowMiddle;
  }
}
