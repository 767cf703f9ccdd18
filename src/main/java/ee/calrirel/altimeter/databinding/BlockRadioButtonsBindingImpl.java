/*
 * Concrete binding for the caption-and-three-buttons block. Each setter stores its value, ORs in
 * its own dirty bit and requests a rebind. executeBindings then takes the flags and applies a view
 * update wherever a value's bit or the full-rebind bit 0x20 is set. Texts go through
 * TextViewBindingAdapter, and the middle button's visibility follows showMiddle.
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
 * Dirty bits: 0 firstText, 1 secondText, 2 showMiddle, 3 text, 4 thirdText, 5 full rebind.
 */
public class BlockRadioButtonsBindingImpl extends BlockRadioButtonsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // toggleGroup is found by id into slot 5. mapBindings size 6 is the root, the caption, the
    // three buttons and the group.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toggleGroup, 5);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final com.google.android.material.button.MaterialButton mboundView2;
  @NonNull
  private final com.google.android.material.button.MaterialButton mboundView3;
  @NonNull
  private final com.google.android.material.button.MaterialButton mboundView4;

  public BlockRadioButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private BlockRadioButtonsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 5 must hold the toggle group, because the cast fails if any other view sits there.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[5]
        );
    // Slot 1 is the caption and slots 2 to 4 are the first, middle and third buttons.
    // executeBindings writes firstText, secondText and thirdText to them in that order.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (com.google.android.material.button.MaterialButton) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (com.google.android.material.button.MaterialButton) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (com.google.android.material.button.MaterialButton) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
        synchronized (this) {
            // 32 is 0x20, the full-rebind bit. Every mask in executeBindings includes it, so this
            // refreshes all five view updates.
            mDirtyFlags = 32;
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
      // These ids are the same ones each setter passes to notifyPropertyChanged; an unknown id
      // returns false without storing anything.
      if (6 == variableId) {
        setFirstText((String) variable);
      } else 
      if (10 == variableId) {
        setSecondText((String) variable);
      } else 
      if (12 == variableId) {
        // Passing null here throws NullPointerException on unboxing, since the setter takes a
        // primitive boolean.
        setShowMiddle((Boolean) variable);
      } else 
      if (13 == variableId) {
        setText((String) variable);
      } else 
      if (14 == variableId) {
        setThirdText((String) variable);
      } else 
    {
        variableSet = false;
    }
    return variableSet;
  }

  /**
   * Example: setFirstText("A") on clean flags leaves 0x1. The next bind sees 0x1 & 0x21 as nonzero
   * and updates only the first button, while the other four masks give zero.
   */
  public void setFirstText(@Nullable String FirstText) {
    this.mFirstText = FirstText;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  public void setSecondText(@Nullable String SecondText) {
    this.mSecondText = SecondText;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }
  /**
   * The value is stored even if it is unchanged; every call still sets bit 0x4 and requests a
   * rebind.
   */
  public void setShowMiddle(boolean ShowMiddle) {
    this.mShowMiddle = ShowMiddle;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  public void setText(@Nullable String Text) {
    this.mText = Text;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }
  public void setThirdText(@Nullable String ThirdText) {
    this.mThirdText = ThirdText;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(14);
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
      // Reading and zeroing the flags in one lock means a setter running during the bind sets its
      // bit on the cleared value, and its rebind request schedules another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x21L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mFirstText);
    }
    // The middle button is mboundView3. Its text follows bit 0x2 and its visibility follows bit
    // 0x4, so either can change without touching the other.
    if ((dirtyFlags & 0x22L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mSecondText);
    }
    // GONE rather than INVISIBLE, so the two remaining buttons share the row.
    if ((dirtyFlags & 0x24L) != 0) {
        this.mboundView3.setVisibility(mShowMiddle ? android.view.View.VISIBLE : android.view.View.GONE);
    }
    // Bit 0x8 drives the caption text in mboundView1.
    if ((dirtyFlags & 0x28L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mText);
    }
    // 0x30 is thirdText's bit 0x10 combined with the full-rebind bit 0x20.
    if ((dirtyFlags & 0x30L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mThirdText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): firstText
      flag 1 (0x2L): secondText
      flag 2 (0x4L): showMiddle
      flag 3 (0x8L): text
      flag 4 (0x10L): thirdText
      flag 5 (0x20L): null
    flag mapping end*/
}
