/*
 * Concrete settings binding that maps the inflated tree into five slots (the root LinearLayout
 * plus four includes) and forwards lifecycle, invalidation and pending checks to the four child
 * bindings. What needs redrawing is tracked in the bitmask mDirtyFlags. Setters and child-change
 * callbacks set bits and request a rebind. executeBindings then snapshots and clears the mask
 * under a lock, writes the fixed toggle labels only on a full invalidation, pushes the two strings
 * into the language toggle and the toolbar, and finally runs the child bindings.
 */
package ee.calrirel.altimeter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import ee.calrirel.altimeter.R;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Five slots in all: setIncludes(0, ...) says root slot 0 holds the toolbar at index 1 and the
    // three radio blocks at 2, 3 and 4, and the constructor's casts of bindings[1..4] depend on
    // this order.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
        new String[] {"toolbar", "block_radio_buttons", "block_radio_buttons", "block_radio_buttons"},
        new int[] {1, 2, 3, 4},
        new int[] {R.layout.toolbar, R.layout.block_radio_buttons, R.layout.block_radio_buttons,
            R.layout.block_radio_buttons});
    sViewsWithIds = null;
  }
  @NonNull
  private final LinearLayout rootLayout;

  public FragmentSettingsBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root view and fills a five-element array laid out as declared in
    // sIncludes.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Four local fields are the four child bindings, watched as localFieldIds 0 to 3; slot 4
    // becomes languageToggle, 2 unitsToggle and 3 volumeToggle.
    super(bindingComponent, root, 4
        , (ee.calrirel.altimeter.databinding.BlockRadioButtonsBinding) bindings[4]
        , (ee.calrirel.altimeter.databinding.ToolbarBinding) bindings[1]
        , (ee.calrirel.altimeter.databinding.BlockRadioButtonsBinding) bindings[2]
        , (ee.calrirel.altimeter.databinding.BlockRadioButtonsBinding) bindings[3]
        );
    // Each child is registered as contained by this binding, so the parent knows about it for
    // rebinding and lifecycle.
    setContainedBinding(this.languageToggle);
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tag mapBindings used to locate the root layout.
    this.rootLayout.setTag(null);
    setContainedBinding(this.toolbarLayout);
    setContainedBinding(this.unitsToggle);
    setContainedBinding(this.volumeToggle);
    setRootTag(root);
    // Sets the full-rebind bit so the first executeBindings writes every label and value.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
        synchronized (this) {
            // 64 is 0x40, the full-rebind bit; it alone passes the 0x40, 0x50 and 0x60 tests in
            // executeBindings, so assigning it rather than OR-ing loses nothing.
            mDirtyFlags = 64;
        }
        // Children own their views' bindings, so they must be invalidated separately.
        toolbarLayout.invalidateAll();
        unitsToggle.invalidateAll();
        volumeToggle.invalidateAll();
        languageToggle.invalidateAll();
        requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
        // Pending if this binding has any dirty bit or any child still has pending bindings; the
        // children are checked in the same order they are invalidated.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        if (unitsToggle.hasPendingBindings()) {
            return true;
        }
        if (volumeToggle.hasPendingBindings()) {
            return true;
        }
        if (languageToggle.hasPendingBindings()) {
            return true;
        }
        return false;
  }
  
  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Children get the same owner as the parent.
        super.setLifecycleOwner(lifecycleOwner);
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
        unitsToggle.setLifecycleOwner(lifecycleOwner);
        volumeToggle.setLifecycleOwner(lifecycleOwner);
        languageToggle.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId 0 to 3 map to volume, toolbar, units and language, each setting one of bits 0x1
    // to 0x8; only fieldId 0 marks a change, and any other id returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeVolumeToggle((ee.calrirel.altimeter.databinding.BlockRadioButtonsBinding) object, fieldId);
      case 1 :
        return onChangeToolbarLayout((ee.calrirel.altimeter.databinding.ToolbarBinding) object, fieldId);
      case 2 :
        return onChangeUnitsToggle((ee.calrirel.altimeter.databinding.BlockRadioButtonsBinding) object, fieldId);
      case 3 :
        return onChangeLanguageToggle((ee.calrirel.altimeter.databinding.BlockRadioButtonsBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVolumeToggle(ee.calrirel.altimeter.databinding.BlockRadioButtonsBinding VolumeToggle, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeToolbarLayout(ee.calrirel.altimeter.databinding.ToolbarBinding ToolbarLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeUnitsToggle(ee.calrirel.altimeter.databinding.BlockRadioButtonsBinding UnitsToggle, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLanguageToggle(ee.calrirel.altimeter.databinding.BlockRadioButtonsBinding LanguageToggle, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Id 9 stores otherLanguage and 15 stores title; any other id leaves state unchanged and
      // returns false, and a value of the wrong type makes the cast throw ClassCastException.
      if (9 == variableId) {
        setOtherLanguage((String) variable);
      } else 
      if (15 == variableId) {
        setTitle((String) variable);
      } else 
    {
        variableSet = false;
    }
    return variableSet;
  }

  /**
   * Order: store the value, set bit 0x10, notify observers of property 9, then request a rebind
   * that will read the stored value.
   */
  public void setOtherLanguage(@Nullable String OtherLanguage) {
    this.mOtherLanguage = OtherLanguage;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }
  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
        mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // The mask is copied and cleared inside one lock, so a setter running during binding sets a
    // fresh bit for the next pass instead of being wiped.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String otherLanguage = mOtherLanguage;
    java.lang.String title = mTitle;
    long dirtyFlagsLocal = dirtyFlags;

    // Bit 0x40 is set at construction (all bits) and by invalidateAll. Language and units hide the
    // middle option and get only first and third texts; volume shows all three.
    if ((dirtyFlags & 0x40L) != 0) {
        // fixed texts of the toggles, set on a full rebind
        this.languageToggle.setFirstText(getRoot().getResources().getString(R.string.english_lang));
        this.languageToggle.setShowMiddle(false);
        this.languageToggle.setText(getRoot().getResources().getString(R.string.language));
        this.unitsToggle.setFirstText(getRoot().getResources().getString(R.string.meters_units));
        this.unitsToggle.setText(getRoot().getResources().getString(R.string.units));
        this.unitsToggle.setShowMiddle(false);
        this.unitsToggle.setThirdText(getRoot().getResources().getString(R.string.feets_units));
        this.volumeToggle.setFirstText(getRoot().getResources().getString(R.string.low_volume));
        this.volumeToggle.setSecondText(getRoot().getResources().getString(R.string.medium_volume));
        this.volumeToggle.setShowMiddle(true);
        this.volumeToggle.setText(getRoot().getResources().getString(R.string.volume));
        this.volumeToggle.setThirdText(getRoot().getResources().getString(R.string.high_volume));
    }
    // 0x50 is the otherLanguage bit 0x10 or the full bit 0x40; after only setOtherLanguage the
    // mask is 0x10, so 0x10 & 0x50 is non-zero, the third text is updated and the fixed labels are
    // skipped.
    if ((dirtyFlagsLocal & 0x50) != 0) {
            this.languageToggle.setThirdText(otherLanguage);
    }
    // 0x60 is the title bit 0x20 or the full bit 0x40, and it updates only the toolbar title.
    if ((dirtyFlagsLocal & 0x60) != 0) {
            this.toolbarLayout.setTitle(title);
    }
    // Children run last, so the texts just pushed into them reach their views in this same pass.
    executeBindingsOn(toolbarLayout);
    executeBindingsOn(unitsToggle);
    executeBindingsOn(volumeToggle);
    executeBindingsOn(languageToggle);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): volumeToggle
      flag 1 (0x2L): toolbarLayout
      flag 2 (0x4L): unitsToggle
      flag 3 (0x8L): languageToggle
      flag 4 (0x10L): otherLanguage
      flag 5 (0x20L): title
      flag 6 (0x40L): null
    flag mapping end*/
}
