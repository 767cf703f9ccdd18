/*
 * Shared compile-time values: a device name, key strings and fixed numbers. As const vals they are
 * inlined at each use, so changing one needs every user recompiled.
 */
package ee.calrirel.altimeter.utils

object Constants {
    const val MAIN_CHANNEL_ID = "6aaeb8bb-e3cb-489f-abc7-168cd3894a61"

    const val RSSI_MIN = -65

    const val DEVICE_NAME = "VOG-Altimeter"

    const val DEVICE_MAC_ADDRESS = "device_mac_address"
    const val VISIBILITY_ALTITUDES = "visibility_altitudes"
    const val VISIBILITY_ALTITUDE = "visibility_altitude"

    /**
     * The four V50 strings differ only in combining en or other with meters or feet.
     */
    const val ALTITUDE_VISIBILITY_CHECKS_EN_METERS_V50 =
        "visibility_altitudes_en_meters_v50"

    const val ALTITUDE_VISIBILITY_CHECKS_EN_FEET_V50 =
        "visibility_altitudes_en_feet_v50"

    const val ALTITUDE_VISIBILITY_CHECKS_OTHER_METERS_V50 =
        "visibility_altitudes_other_meters_v50"

    const val ALTITUDE_VISIBILITY_CHECKS_OTHER_FEET_V50 =
        "visibility_altitudes_other_feet_v50"

    const val IS_GOD_MODE_AVAILABLE = "is_god_mode_available"
    const val GOD_BUTTON_1_VAL = "god_button_1_val"
    const val GOD_BUTTON_2_VAL = "god_button_2_val"
    const val GOD_BUTTON_3_VAL = "god_button_3_val"

    const val KNOWN_DEVICE_ID = "known_device_id"
    const val KNOWN_DEVICE_MAC = "known_device_mac"

    const val CURRENT_DEVICE_FW = "current_device_fw"

    const val UNITS_INDEX = 159

    const val FW_SIZE = 57600
}
