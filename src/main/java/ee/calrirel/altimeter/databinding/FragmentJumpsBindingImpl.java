/*
 * Pushes the title into the included toolbar binding. setTitle stores the title and marks it
 * dirty, and onFieldChange marks the toolbar dirty when the toolbar reports a change.
 * executeBindings forwards the title only when the title or a full rebind is pending, then runs
 * the toolbar's own pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner also
 * pass through to the toolbar, so the pair acts as one binding.
 */
package ee.calrirel.altimeter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import ee.calrirel.altimeter.R;

/**
 * Dirty bits: 0 the included toolbar, 1 title, 2 full rebind.
 */
public class FragmentJumpsBindingImpl extends FragmentJumpsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(2);
    // The root in slot 0 holds one include of the toolbar layout, which goes into slot 1 of the
    // two-slot bindings array.
    sIncludes.setIncludes(0, 
        new String[] {"toolbar"},
        new int[] {1},
        new int[] {R.layout.toolbar});
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentJumpsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FragmentJumpsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (ee.calrirel.altimeter.databinding.ToolbarBinding) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Links the toolbar to this binding, so a rebind the toolbar requests runs through this one.
    setContainedBinding(this.toolbarLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // 15 is the title's id; any other id returns false and changes nothing.
      if (15 == variableId) {
        setTitle((String) variable);
      } else 
    {
        variableSet = false;
    }
    return variableSet;
  }

  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    // Notifies observers of the title property, then schedules executeBindings.
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Only fieldId 0, a change of the whole toolbar object, sets bit 0; any other field id
        // returns false.
        if (fieldId == 0) {
          synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String title = mTitle;
    // 0x6 is the title (0x2) or a full rebind (0x4); a toolbar-only change skips setTitle, since
    // 0x1 & 0x6 = 0.
    if ((dirtyFlags & 0x6L) != 0) {
        this.toolbarLayout.setTitle(title);
    }
    // Runs last, so the toolbar applies the title set just above in the same pass.
    executeBindingsOn(toolbarLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolbarLayout
      flag 1 (0x2L): title
      flag 2 (0x4L): null
    flag mapping end*/
}
