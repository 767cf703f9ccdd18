/*
 * Folds firmware actions into FirmwareState. Each matched action copies the state with the value
 * the action carries, and any other action returns the given instance unchanged.
 */
package ee.calrirel.altimeter.reducers

import ee.calrirel.altimeter.actions.BundledFirmwareUpdateAvailableAction
import ee.calrirel.altimeter.actions.DisplayFirmwareVersionAction
import ee.calrirel.altimeter.actions.DownloadedFirmwareUpdateAvailableAction
import ee.calrirel.altimeter.actions.FirmwareUpdateFailedAction
import ee.calrirel.altimeter.actions.NeedsFirmwareRepairAction
import ee.calrirel.altimeter.redux.Action
import ee.calrirel.altimeter.states.FirmwareState

/**
 * Each action sets exactly one field and keeps the rest. isBroken and isUpdateFailed stay set until
 * a matching action carries false.
 */
val firmwareReducer: (state: FirmwareState, action: Action) -> FirmwareState = { state: FirmwareState, action: Action ->
    when (action) {
        is DisplayFirmwareVersionAction -> {
            state.copy(currentVersion = action.version)
        }
        is BundledFirmwareUpdateAvailableAction -> {
            // currentVersion, bundledVersion and downloadedVersion are kept apart, so repeating
            // one action overwrites only its own version.
            state.copy(bundledVersion = action.bundledVersion)
        }
        is DownloadedFirmwareUpdateAvailableAction -> {
            state.copy(downloadedVersion = action.downloadedVersion)
        }
        is NeedsFirmwareRepairAction -> {
            state.copy(isBroken = action.isBroken)
        }
        is FirmwareUpdateFailedAction -> {
            state.copy(isUpdateFailed = action.isFailed)
        }
        else -> state
    }
}
