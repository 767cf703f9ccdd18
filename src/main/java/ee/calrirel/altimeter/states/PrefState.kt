/*
 * Exposes two stored preferences as properties that read and write AppPreferences on each access,
 * so the class holds no values of its own.
 */
package ee.calrirel.altimeter.states

import ee.calrirel.altimeter.utils.AppPreferences
import ee.calrirel.altimeter.utils.Constants

class PrefState {
    /**
     * Reads false when the key has never been stored.
     */
    var visibilityAltitudes: Boolean
        get() = AppPreferences.store.getBoolean(Constants.VISIBILITY_ALTITUDES, false)
        set(value) = AppPreferences.set(value, Constants.VISIBILITY_ALTITUDES)

    // An empty stored version is reported as no version
    var deviceFirmwareVersionString: String?
        get() = (AppPreferences.store.getString(Constants.CURRENT_DEVICE_FW, "") as String).takeIf { it.isNotEmpty() }
        set(value) = AppPreferences.set(value, Constants.CURRENT_DEVICE_FW)
}
