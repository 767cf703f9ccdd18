/*
 * Decides which firmware update, if any, to offer a connected device, and flashes the bundled
 * image. The bundled check falls through to the remote check when the bundled build isn't newer,
 * and both checks report an available update by dispatching an action. The remote check sends the
 * saved device MAC address with the current version and reports failures as an ErrorAction.
 */
package ee.calrirel.altimeter.thunks

import android.util.Log
import ee.calrirel.altimeter.AltimeterApplication
import ee.calrirel.altimeter.R
import ee.calrirel.altimeter.actions.BundledFirmwareUpdateAvailableAction
import ee.calrirel.altimeter.actions.DownloadedFirmwareUpdateAvailableAction
import ee.calrirel.altimeter.actions.ErrorAction
import ee.calrirel.altimeter.ble.AltimeterConnectionManager
import ee.calrirel.altimeter.models.DeviceVersion
import ee.calrirel.altimeter.networking.UpdateApiService
import ee.calrirel.altimeter.redux.createThunk
import ee.calrirel.altimeter.states.AppState
import ee.calrirel.altimeter.utils.AppPreferences
import ee.calrirel.altimeter.utils.Constants
import ee.calrirel.altimeter.utils.apiLaunch
import ee.calrirel.altimeter.utils.defaultScope
import kotlinx.coroutines.launch

// Figures out whether it makes sense to send the bundled firmware update
fun checkForBundledFirmwareUpdateThunk(tag: String?, version: DeviceVersion) =
    createThunk<AppState> { dispatch, _ ->
        // Read version of the bundled firmware
        val bundledVersion = DeviceVersion(
            AltimeterApplication.instance.resources.getString(R.string.bundledFirmwareVersion)
        )

        // The comparison and dispatch run in defaultScope, so the thunk returns before either
        // action is dispatched.
        defaultScope.launch {
            // A bundled build that is not newer than the device's cannot be an update, so only a
            // remote one is checked.
            if (bundledVersion <= version) {
                dispatch(checkRemoteFirmwareUpdateThunk(tag, version))
            } else {
                dispatch(BundledFirmwareUpdateAvailableAction(bundledVersion))
            }
        }
    }

// Checks whether a newer remote firmware is available
fun checkRemoteFirmwareUpdateThunk(tag: String?, version: DeviceVersion) =
    createThunk<AppState> { dispatch, _ ->
        apiLaunch(
            defaultScope,
            {
                // Error branch: the ErrorAction carries the caller's tag with empty message text.
                dispatch(ErrorAction("", tag))
            },
            {
                // Falls back to an empty address when none has been saved.
                val macAddress = AppPreferences.get(Constants.DEVICE_MAC_ADDRESS, "")
                val newest = DeviceVersion(UpdateApiService().checkForUpdatesAsync(macAddress, version.getStringValue()))
                // Only a strictly newer version is announced; an equal or older response
                // dispatches nothing.
                if (newest > version) {
                    dispatch(DownloadedFirmwareUpdateAvailableAction(newest))
                }
            }
        )
    }

fun updateFirmwareWithBundledUpdateThunk(connectionManager: AltimeterConnectionManager) =
    createThunk<AppState> { _, _ ->
        val context = AltimeterApplication.instance
        // Reads the whole raw firmware resource into memory; use closes the stream even if reading
        // fails.
        val app_cpu_bin = context.resources.openRawResource(R.raw.fw_005_001).use { it.readBytes() }
        connectionManager.updateFirmware(app_cpu_bin) {
            // The result is only logged; no action is dispatched afterwards.
            Log.i("###", "Reboot operation result: $it")
        }
    }
