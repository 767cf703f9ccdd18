package ee.calrirel.altimeter.states

import ee.calrirel.altimeter.utils.AppPreferences

class PrefState {
    /**
     * Every read and write goes straight to stored preferences with no caching. An unset value
     * reads as false.
     */
    var visibilityAltitudes: Boolean
        get() = AppPreferences.store.getBoolean("visibility_altitudes", false)
        set(value) = AppPreferences.set(value, "visibility_altitudes")

    // An empty stored version is reported as no version
    var deviceFirmwareVersionString: String?
        get() = (AppPreferences.store.getString("current_device_fw", "") as String).takeIf { it.isNotEmpty() }
        set(value) = AppPreferences.set(value, "current_device_fw")
}
