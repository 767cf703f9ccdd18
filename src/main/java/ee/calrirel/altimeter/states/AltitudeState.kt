/*
 * Holds the altitude list and its flags as an immutable data class, with two properties recomputed
 * on every read. altitudeItems consults the global store's firmware state, and for a device
 * version without up altitudes it refreshes each item's visibility from saved preferences.
 * isAllVisibleEnabled compares the enabled and visible counts.
 */
package ee.calrirel.altimeter.states

import ee.calrirel.altimeter.models.AltitudeItem
import ee.calrirel.altimeter.models.DeviceVersion
import ee.calrirel.altimeter.store
import ee.calrirel.altimeter.utils.AppPreferences
import ee.calrirel.altimeter.utils.Constants
import ee.calrirel.altimeter.utils.doForEach

data class AltitudeState(
    val altitudes: List<AltitudeItem> = emptyList(),
    val checked: Boolean = false,
    val isUpdateList: Boolean = false,
    val isFilteringList: Boolean = false
) {
    val altitudeItems: List<AltitudeItem>
        get() {
            val currentVersion: DeviceVersion? =
                store.state.firmwareState.currentVersion
            // A null current version also takes the else branch and returns altitudes untouched.
            return if (currentVersion != null && !currentVersion.hasUpAltitudes) {
                // Sets each item's isVisibleInList from the preference keyed by
                // VISIBILITY_ALTITUDE plus its position, using true when the key is absent.
                altitudes.doForEach {
                    it.isVisibleInList =
                        AppPreferences.store.getBoolean(Constants.VISIBILITY_ALTITUDE + it.position, true)
                }
            } else {
                altitudes
            }
        }

    val isAllVisibleEnabled: Boolean
        get() {
            val enabledCount = altitudes.count { it.enabled }
            // Only counts are compared, not which items they are: 3 enabled and 3 visible gives
            // true even if they are different items, and no enabled items gives false.
            if (enabledCount > 0) {
                val visibleCount = altitudes.count { it.isVisibleInList }
                if (enabledCount == visibleCount) {
                    return true
                }
            }
            return false
        }
}
