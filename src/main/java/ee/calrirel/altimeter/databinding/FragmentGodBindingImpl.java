/*
 * Binds a layout of three buttons, a text view and a container under a LinearLayout root. The
 * views are found by id into slots and passed to the FragmentGodBinding constructor. There are no
 * variables, so a binding pass only resets the dirty flag.
 */
package ee.calrirel.altimeter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ee.calrirel.altimeter.R;

/**
 * Has one dirty bit, which means a full rebind. No variables or observed fields exist.
 */
public class FragmentGodBindingImpl extends FragmentGodBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each id maps to the slot that the private constructor casts: 1 to 3 are buttons, 4 the text
    // view, and 5 the container; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.godFragmentButton1, 1);
    sViewsWithIds.put(R.id.godFragmentButton2, 2);
    sViewsWithIds.put(R.id.godFragmentButton3, 3);
    sViewsWithIds.put(R.id.godFragmentChar2, 4);
    sViewsWithIds.put(R.id.godFragmentMainContainer, 5);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentGodBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots cover the root plus the five ids above, with no included layouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentGodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag that mapBindings read from the root; setRootTag then stores this
    // binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks everything dirty and schedules a rebind, which here only resets the flag, because no
    // view receives a value.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
