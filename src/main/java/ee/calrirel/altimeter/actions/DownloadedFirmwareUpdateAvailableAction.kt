/*
 * Redux action reporting a downloaded firmware version as an available update.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.models.DeviceVersion
import ee.calrirel.altimeter.redux.Action

data class DownloadedFirmwareUpdateAvailableAction(val downloadedVersion: DeviceVersion) : Action
