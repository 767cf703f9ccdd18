/*
 * Binds the main screen. The battery level goes through updateBatteryBinding into the text view in
 * slot 1, and the title is forwarded to the included toolbar binding. setBattery and setTitle each
 * store a value, set their dirty bit and request a rebind. executeBindings reads and clears the
 * bits under the lock, updates only the views whose bits are set, and finishes with the toolbar's
 * pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner also reach the
 * toolbar.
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
 * Dirty bits: 0 the included toolbar, 1 battery, 2 title, 3 full rebind.
 */
public class FragmentMainBindingImpl extends FragmentMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The toolbar included under the root fills slot 2; the list is found by id into slot 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
        new String[] {"toolbar"},
        new int[] {2},
        new int[] {R.layout.toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.list, 3);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;

  public FragmentMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: 0 is the root, 1 the bound battery text view, 2 the toolbar and 3 the list.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (ee.calrirel.altimeter.databinding.ToolbarBinding) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    // Links the toolbar, so its rebind requests run through this binding.
    setContainedBinding(this.toolbarLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
        synchronized (this) {
            // Bit 3 alone is the full rebind; executeBindings tests it through both masks, 0xA and
            // 0xC.
            mDirtyFlags = 8;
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
      // 2 is the battery's id and 15 the title's. Unboxing a null battery here throws
      // NullPointerException.
      if (2 == variableId) {
        setBattery((Integer) variable);
      } else 
      if (15 == variableId) {
        setTitle((String) variable);
      } else 
    {
        variableSet = false;
    }
    return variableSet;
  }

  public void setBattery(int Battery) {
    this.mBattery = Battery;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Bit 0 records only a whole-toolbar change. Neither mask in executeBindings includes it,
        // so the pass it triggers only runs the toolbar's bindings.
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
    // Copying and clearing under the lock means a setter that races with this pass sets its bit
    // for the next pass, and the change is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int battery = mBattery;
    java.lang.String title = mTitle;
    // 0xA is battery or a full rebind.
    if ((dirtyFlags & 0xAL) != 0) {
        ee.calrirel.altimeter.utils.UtilsKt.updateBatteryBinding(this.mboundView1, battery);
    }
    // 0xC is the title (0x4) or a full rebind (0x8); after only setBattery, 0x2 & 0xC = 0, so the
    // toolbar title is left as it is.
    if ((dirtyFlags & 0xCL) != 0) {
        this.toolbarLayout.setTitle(title);
    }
    // Runs last, so the toolbar applies the title set just above in this pass.
    executeBindingsOn(toolbarLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolbarLayout
      flag 1 (0x2L): battery
      flag 2 (0x4L): title
      flag 3 (0x8L): null
    flag mapping end*/
}
