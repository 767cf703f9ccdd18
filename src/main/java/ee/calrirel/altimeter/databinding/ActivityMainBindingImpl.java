/*
 * Concrete binding for the main layout that drives the progress bar's visibility from the loading
 * variable. setLoading stores the value, sets dirty bit 0 and requests a rebind. executeBindings
 * later swaps the flags for zero under the lock and applies visibility when bit 0 or the
 * full-rebind bit is set.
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
 * Dirty bits: 0 loading, 1 full rebind.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the navigation view is found by id, into slot 2. Slots 0 and 1 hold the LinearLayout
    // and the progress bar, hence three slots.
    sViewsWithIds.put(R.id.navigation, 2);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.ProgressBar mboundView1;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ProgressBar) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
        synchronized (this) {
            // Bit 1 (value 2) is the full-rebind bit, which the 0x3 mask in executeBindings also
            // tests, so this alone refreshes the spinner.
            mDirtyFlags = 2;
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
      // 8 is the id setLoading reports through notifyPropertyChanged; any other id returns false
      // and nothing is stored.
      if (8 == variableId) {
        // The cast throws ClassCastException if the variable is not a Boolean, though null passes
        // through.
        setLoading((Boolean) variable);
      } else 
    {
        variableSet = false;
    }
    return variableSet;
  }

  public void setLoading(@Nullable Boolean Loading) {
    this.mLoading = Loading;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and zeroing the flags under one lock means a setLoading that races with the bind
      // sets its bit on the fresh zero and triggers another pass, rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // safeUnbox turns null into false, so an unknown loading state hides the spinner.
    if ((dirtyFlags & 0x3L) != 0) {
        this.mboundView1.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(mLoading) ? android.view.View.VISIBLE : android.view.View.GONE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): loading
      flag 1 (0x2L): null
    flag mapping end*/
}
