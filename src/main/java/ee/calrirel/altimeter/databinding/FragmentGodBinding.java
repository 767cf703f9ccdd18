/*
 * Base binding type for a layout with a main container, one text view and three buttons. It binds
 * no variables, so callers write to these views directly. The static bind methods wrap a
 * fragment_god view that is already inflated.
 */
package ee.calrirel.altimeter.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ee.calrirel.altimeter.R;

/**
 * Binding for R.layout.fragment_god: the 28-byte value and the three button values, with no variables.
 */
public abstract class FragmentGodBinding extends ViewDataBinding {
  @NonNull
  public final Button godFragmentButton1;

  @NonNull
  public final Button godFragmentButton2;

  @NonNull
  public final Button godFragmentButton3;

  @NonNull
  public final TextView godFragmentChar2;

  @NonNull
  public final LinearLayout godFragmentMainContainer;

  /**
   * Parameters follow the field order, and a subclass must pass each view in this order or the
   * fields receive the wrong views.
   */
  protected FragmentGodBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button godFragmentButton1, Button godFragmentButton2, Button godFragmentButton3, TextView godFragmentChar2, LinearLayout godFragmentMainContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.godFragmentButton1 = godFragmentButton1;
    this.godFragmentButton2 = godFragmentButton2;
    this.godFragmentButton3 = godFragmentButton3;
    this.godFragmentChar2 = godFragmentChar2;
    this.godFragmentMainContainer = godFragmentMainContainer;
  }

  public static FragmentGodBinding bind(@NonNull View view) {
    // Delegates with the process-wide default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGodBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id names fragment_god, and the binding returned by the lookup is cast to this
    // type.
    return (FragmentGodBinding)bind(bindingComponent, view, R.layout.fragment_god);
  }
}
