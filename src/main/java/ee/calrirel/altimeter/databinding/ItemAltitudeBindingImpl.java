/*
 * Concrete altitude-row binding with no observed child objects. Each of the four setters sets one
 * bit of mDirtyFlags and requests a rebind, and executeBindings turns the values into text, text
 * colour, drawables and visibilities. Each Boolean is unboxed with null read as false and then
 * picks one of two resources, or View.VISIBLE versus INVISIBLE. Only views whose source bit, or
 * the full-rebind bit 0x10, is set are touched, so changing one value leaves the other views
 * alone.
 */
package ee.calrirel.altimeter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ee.calrirel.altimeter.R;

public class ItemAltitudeBindingImpl extends ItemAltitudeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Only takeOffImage is found by id, into slot 4; the other views are located through their
    // tags, which the constructor clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.takeOffImage, 4);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ItemAltitudeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Slots: 0 root, 1 visibilityIV, 2 enableIV, 3 altitudeTV, 4 takeOffImage.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemAltitudeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields: nothing is observed, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        );
    this.altitudeTV.setTag(null);
    this.enableIV.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.visibilityIV.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
        synchronized (this) {
            // 16 is 0x10, which is part of every test mask (0x11, 0x12, 0x14, 0x18), so this one
            // value forces every view update.
            mDirtyFlags = 16;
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
      // Ids 4, 1, 7 and 11 go to enableAltitude, altitude, isEnable and showAltitude; unknown ids
      // return false, and a wrong type throws ClassCastException from the cast.
      if (4 == variableId) {
        setEnableAltitude((Boolean) variable);
      } else 
      if (1 == variableId) {
        setAltitude((String) variable);
      } else 
      if (7 == variableId) {
        setIsEnable((Boolean) variable);
      } else 
      if (11 == variableId) {
        setShowAltitude((Boolean) variable);
      } else 
    {
        variableSet = false;
    }
    return variableSet;
  }

  public void setEnableAltitude(@Nullable Boolean EnableAltitude) {
    this.mEnableAltitude = EnableAltitude;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  public void setAltitude(@Nullable String Altitude) {
    this.mAltitude = Altitude;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  public void setIsEnable(@Nullable Boolean IsEnable) {
    this.mIsEnable = IsEnable;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  public void setShowAltitude(@Nullable Boolean ShowAltitude) {
    this.mShowAltitude = ShowAltitude;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Fields are read once into locals so the compute and apply steps below see one consistent set
    // of values.
    java.lang.Boolean enableAltitude = mEnableAltitude;
    java.lang.String altitude = mAltitude;
    java.lang.Boolean isEnable = mIsEnable;
    java.lang.Boolean showAltitude = mShowAltitude;
    java.lang.Boolean enableAltitude1 = false;
    java.lang.Boolean isEnable1 = false;
    java.lang.Boolean showAltitude1 = false;
    android.graphics.drawable.Drawable enableAltitudeVisibilityIVAndroidDrawableIcVisibilityVisibilityIVAndroidDrawableIcVisibilityOff = null;
    int enableAltitudeEnableIVAndroidViewVISIBLEEnableIVViewINVISIBLE = 0;
    android.graphics.drawable.Drawable isEnableEnableIVAndroidDrawableIcDonePrimaryEnableIVAndroidDrawableIcDone24px = null;
    int isEnableAltitudeTVColorBlackAltitudeTVColorGray = 0;
    int showAltitudeVisibilityIVAndroidViewVISIBLEVisibilityIVViewINVISIBLE = 0;

    // 0x11 is the enableAltitude bit or the full bit; safeUnbox turns null into false.
    if ((dirtyFlags & 0x11L) != 0) {
            enableAltitude1 = androidx.databinding.ViewDataBinding.safeUnbox(enableAltitude);
        if((dirtyFlags & 0x11L) != 0) {
            if(enableAltitude1) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
            }
        }

            // For example, with enableAltitude true, enableIV is VISIBLE and visibilityIV gets
            // ic_visibility; with false or null, enableIV is INVISIBLE and keeps its space, and
            // the icon is ic_visibility_off.
            enableAltitudeEnableIVAndroidViewVISIBLEEnableIVViewINVISIBLE = ((enableAltitude1) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            enableAltitudeVisibilityIVAndroidDrawableIcVisibilityVisibilityIVAndroidDrawableIcVisibilityOff = ((enableAltitude1) ? AppCompatResources.getDrawable(visibilityIV.getContext(), R.drawable.ic_visibility) : AppCompatResources.getDrawable(visibilityIV.getContext(), R.drawable.ic_visibility_off));
    }
    // 0x14 is the isEnable bit or the full bit.
    if ((dirtyFlags & 0x14L) != 0) {
            isEnable1 = androidx.databinding.ViewDataBinding.safeUnbox(isEnable);
        if((dirtyFlags & 0x14L) != 0) {
            if(isEnable1) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
            }
        }

            // isEnable true gives ic_done_primary with black text; false or null gives
            // ic_done_24px with gray text. Drawables and colours are resolved through each target
            // view's context.
            isEnableEnableIVAndroidDrawableIcDonePrimaryEnableIVAndroidDrawableIcDone24px = ((isEnable1) ? AppCompatResources.getDrawable(enableIV.getContext(), R.drawable.ic_done_primary) : AppCompatResources.getDrawable(enableIV.getContext(), R.drawable.ic_done_24px));
            isEnableAltitudeTVColorBlackAltitudeTVColorGray = ((isEnable1) ? getColorFromResource(altitudeTV, R.color.black) : getColorFromResource(altitudeTV, R.color.gray));
    }
    // 0x18 is the showAltitude bit or the full bit.
    if ((dirtyFlags & 0x18L) != 0) {
            showAltitude1 = androidx.databinding.ViewDataBinding.safeUnbox(showAltitude);
        if((dirtyFlags & 0x18L) != 0) {
            if(showAltitude1) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }

            showAltitudeVisibilityIVAndroidViewVISIBLEVisibilityIVViewINVISIBLE = ((showAltitude1) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
    }
    // Apply phase: each block reuses the mask of its compute block, so a view is written only when
    // the value it depends on was computed above.
    if ((dirtyFlags & 0x14L) != 0) {
        this.altitudeTV.setTextColor(isEnableAltitudeTVColorBlackAltitudeTVColorGray);
        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.enableIV, isEnableEnableIVAndroidDrawableIcDonePrimaryEnableIVAndroidDrawableIcDone24px);
    }
    if ((dirtyFlags & 0x12L) != 0) {
        // The altitude string goes in as is; a null value reaches the adapter unchanged.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.altitudeTV, altitude);
    }
    if ((dirtyFlags & 0x11L) != 0) {
        this.enableIV.setVisibility(enableAltitudeEnableIVAndroidViewVISIBLEEnableIVViewINVISIBLE);
        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.visibilityIV, enableAltitudeVisibilityIVAndroidDrawableIcVisibilityVisibilityIVAndroidDrawableIcVisibilityOff);
    }
    if ((dirtyFlags & 0x18L) != 0) {
        this.visibilityIV.setVisibility(showAltitudeVisibilityIVAndroidViewVISIBLEVisibilityIVViewINVISIBLE);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no local fields there is nothing that could trigger a change.
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): enableAltitude
      flag 1 (0x2L): altitude
      flag 2 (0x4L): isEnable
      flag 3 (0x8L): showAltitude
      flag 4 (0x10L): null
    flag mapping end*/
}
