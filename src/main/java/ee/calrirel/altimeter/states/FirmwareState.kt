/*
 * Immutable snapshot of the device's current, the bundled and the downloaded firmware versions,
 * plus broken and failed-update flags, all absent or false by default.
 */
package ee.calrirel.altimeter.states

import ee.calrirel.altimeter.models.DeviceVersion

data class FirmwareState(
    val currentVersion: DeviceVersion? = null,
    val bundledVersion: DeviceVersion? = null,
    val downloadedVersion: DeviceVersion? = null,
    val isBroken: Boolean = false,
    val isUpdateFailed: Boolean = false
)
