/*
 * Turns a layout id and its inflated view into the matching binding object. getDataBinder first
 * checks the view's tag against the layout's resource entry name, and only then picks the binding
 * class by that name. Each binding is constructed with the component and the view exactly as
 * given, so the view hierarchy must already exist when this runs.
 */
package ee.calrirel.altimeter;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ee.calrirel.altimeter.databinding.ActivityFindDeviceBindingImpl;
import ee.calrirel.altimeter.databinding.ActivityMainBindingImpl;
import ee.calrirel.altimeter.databinding.ActivityUpdateFirmwareBindingImpl;
import ee.calrirel.altimeter.databinding.BlockRadioButtonsBindingImpl;
import ee.calrirel.altimeter.databinding.FragmentDeviceBindingImpl;
import ee.calrirel.altimeter.databinding.FragmentGodBindingImpl;
import ee.calrirel.altimeter.databinding.FragmentJumpsBindingImpl;
import ee.calrirel.altimeter.databinding.FragmentMainBindingImpl;
import ee.calrirel.altimeter.databinding.FragmentSettingsBindingImpl;
import ee.calrirel.altimeter.databinding.ItemAltitudeBindingImpl;
import ee.calrirel.altimeter.databinding.ItemEmptyBindingImpl;
import ee.calrirel.altimeter.databinding.ToolbarBindingImpl;

/**
 * Maps each layout to its binding. The root of a bound layout carries the tag
 * "layout/<name>_0"; a view whose tag does not match its layout is rejected.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // A view with no tag cannot be matched to any layout, so it is refused before the resource
    // name is even looked up.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    String name = view.getResources().getResourceEntryName(layoutId);
    // Example: for a layoutId naming item_altitude the tag must equal "layout/item_altitude_0"; a
    // view inflated from another layout, or one tagged with any other object, fails here, so a
    // binding never wraps a view of the wrong shape.
    if (!tag.equals("layout/" + name + "_0")) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    switch (name) {
      case "activity_find_device": return new ActivityFindDeviceBindingImpl(component, view);
      case "activity_main": return new ActivityMainBindingImpl(component, view);
      case "activity_update_firmware": return new ActivityUpdateFirmwareBindingImpl(component, view);
      case "block_radio_buttons": return new BlockRadioButtonsBindingImpl(component, view);
      case "fragment_device": return new FragmentDeviceBindingImpl(component, view);
      case "fragment_god": return new FragmentGodBindingImpl(component, view);
      case "fragment_jumps": return new FragmentJumpsBindingImpl(component, view);
      case "fragment_main": return new FragmentMainBindingImpl(component, view);
      case "fragment_settings": return new FragmentSettingsBindingImpl(component, view);
      case "item_altitude": return new ItemAltitudeBindingImpl(component, view);
      case "item_empty": return new ItemEmptyBindingImpl(component, view);
      case "toolbar": return new ToolbarBindingImpl(component, view);
      // Null tells the caller this mapper has no binding for the name; an unknown layout is not
      // treated as an error here.
      default: return null;
    }
  }
}
