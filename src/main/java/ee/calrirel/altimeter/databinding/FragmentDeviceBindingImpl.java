/*
 * Concrete binding for the device screen, which owns its included toolbar binding and forwards
 * work to it. Setting device or firmware marks a bit and rebinds one of the two text views.
 * Setting title marks another bit, and the bind hands the title to the toolbar binding.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each also reach the
 * toolbar, so the pair behaves as one binding.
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
 * Dirty bits: 0 the included toolbar, 1 device, 2 firmware, 3 title, 4 full rebind.
 */
public class FragmentDeviceBindingImpl extends FragmentDeviceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The toolbar fills slot 3; the update button is found by id into slot 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    // Index 0 places the include inside the view at slot 0. One layout name, one slot and one
    // layout id belong together, so adding an include means growing all three arrays.
    sIncludes.setIncludes(0, 
        new String[] {"toolbar"},
        new int[] {3},
        new int[] {R.layout.toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.updateButton, 4);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;

  public FragmentDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: the toolbar binding is watched as field 0, which onFieldChange maps to
    // dirty bit 0x1.
    super(bindingComponent, root, 1
        , (ee.calrirel.altimeter.databinding.ToolbarBinding) bindings[3]
        , (android.widget.Button) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    // Links the toolbar binding to this one as its container before the first bind is scheduled.
    setContainedBinding(this.toolbarLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
        synchronized (this) {
            // 16 is 0x10, the full-rebind bit. The toolbar is invalidated as well because its
            // flags are kept apart from these.
            mDirtyFlags = 16;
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
        // Pending work in the toolbar alone counts, since the toolbar is bound from this binding's
        // executeBindings.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so the toolbar uses the same lifecycle owner as this binding.
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (3 == variableId) {
        setDevice((String) variable);
      } else 
      if (5 == variableId) {
        setFirmware((String) variable);
      } else 
      if (15 == variableId) {
        setTitle((String) variable);
      } else 
    {
        variableSet = false;
    }
    return variableSet;
  }

  public void setDevice(@Nullable String Device) {
    this.mDevice = Device;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  public void setFirmware(@Nullable String Firmware) {
    this.mFirmware = Firmware;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Only fieldId 0 from the toolbar marks bit 0x1; any other id returns false and causes no
        // rebind.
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
    // Each field is read once into a local, so every update in this pass uses that single read
    // even if a setter runs meanwhile.
    java.lang.String device = mDevice;
    java.lang.String firmware = mFirmware;
    java.lang.String title = mTitle;
    // Example: after setFirmware only, the flags are 0x4. 0x4 & 0x12 is 0, so the device text is
    // left alone; 0x4 & 0x14 is nonzero, so the firmware text updates; and the title is skipped.
    if ((dirtyFlags & 0x12L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, device);
    }
    if ((dirtyFlags & 0x14L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, firmware);
    }
    if ((dirtyFlags & 0x18L) != 0) {
        this.toolbarLayout.setTitle(title);
    }
    // Runs the toolbar's pending bindings in this same pass, on every bind and not only when bit
    // 0x1 is set.
    executeBindingsOn(toolbarLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolbarLayout
      flag 1 (0x2L): device
      flag 2 (0x4L): firmware
      flag 3 (0x8L): title
      flag 4 (0x10L): null
    flag mapping end*/
}
