/*
 * Redux action carrying a firmware version to display, which may be null.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.models.DeviceVersion
import ee.calrirel.altimeter.redux.Action

data class DisplayFirmwareVersionAction(val version: DeviceVersion?) : Action
