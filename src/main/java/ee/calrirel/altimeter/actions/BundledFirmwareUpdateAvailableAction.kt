/*
 * Redux action reporting a bundled firmware version as an available update.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.models.DeviceVersion
import ee.calrirel.altimeter.redux.Action

data class BundledFirmwareUpdateAvailableAction(val bundledVersion: DeviceVersion) : Action
