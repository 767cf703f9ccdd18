/*
 * Builds Redux thunks that launch coroutines on defaultScope, talk to the device through
 * DeviceConnectionManager and turn what it returns into store actions. Each thunk exchanges BLE
 * data in sequence inside its coroutine and dispatches only for reads or writes that return
 * non-null. Reading device data ends by clearing the loading flag for the given tag. Results go
 * out through both the thunk's dispatch and the global store.
 */
package ee.calrirel.altimeter.thunks

import android.util.Log
import ee.calrirel.altimeter.actions.DisplayFirmwareVersionAction
import ee.calrirel.altimeter.actions.ErrorAction
import ee.calrirel.altimeter.actions.LoadingAction
import ee.calrirel.altimeter.actions.NeedsFirmwareRepairAction
import ee.calrirel.altimeter.actions.UpdateAltitudesAction
import ee.calrirel.altimeter.actions.UpdateBatteryAction
import ee.calrirel.altimeter.actions.UpdateCheckedAction
import ee.calrirel.altimeter.actions.UpdateJumpAction
import ee.calrirel.altimeter.actions.UpdateOtherLanguageTitleAction
import ee.calrirel.altimeter.actions.UpdateUnitAction
import ee.calrirel.altimeter.actions.UpdateVolumeAndLanguageAction
import ee.calrirel.altimeter.ble.DeviceConnectionManager
import ee.calrirel.altimeter.redux.Thunk
import ee.calrirel.altimeter.redux.createThunk
import ee.calrirel.altimeter.states.AppState
import ee.calrirel.altimeter.store
import ee.calrirel.altimeter.utils.AltitudesReadingResult
import ee.calrirel.altimeter.utils.Language
import ee.calrirel.altimeter.utils.MeasurementUnits
import ee.calrirel.altimeter.utils.SettingUtils
import ee.calrirel.altimeter.utils.defaultScope
import ee.calrirel.altimeter.utils.toByteArray
import kotlinx.coroutines.launch

/**
 * Dispatches the jump count the manager returns after the write, not the requested count, and
 * skips the dispatch when that result is null.
 */
fun writeJumpThunk(manager: DeviceConnectionManager, jumpsCount: Int, tag: String?): Thunk<AppState> {
  return createThunk { dispatch, _ ->
    defaultScope.launch {
      val value = convertJumpsToByte(jumpsCount)
      val jumps = manager.writeJumpsCount(value)
      jumps?.let { dispatch(UpdateJumpAction(it)) }
    }
  }
}

// Двухбайтовое представление: старший байт, затем младший
private fun convertJumpsToByte(jumpsCount: Int): ByteArray {
  val bytes = byteArrayOf(0x00, 0x00)
  // For example, 300 gives 300 / 256 = 1 and 300 - 256 = 44, so the bytes are [0x01, 0x2C]; toByte
  // keeps only the low 8 bits, so counts of 65536 or more wrap in the high byte.
  bytes[0] = (jumpsCount / 256).toByte()
  bytes[1] = (jumpsCount - (jumpsCount / 256) * 256).toByte()
  return bytes
}

fun readDeviceDataThunk(manager: DeviceConnectionManager, tag: String?): Thunk<AppState> {
  return createThunk { dispatch, getState ->
    defaultScope.launch {
      manager.readBatteryLevel()?.let {
        Log.i("###", "Got battery level: $it")
        dispatch(UpdateBatteryAction(it))
      }
      manager.readJumpsCount()?.let {
        dispatch(UpdateJumpAction(it))
      }
      manager.readOtherLanguageTitle().let {
        dispatch(UpdateOtherLanguageTitleAction(it))
      }
      manager.readVolumeAndLanguage()?.let {
        // Non-zero units mean meters, and language 0 means English. Both are stored in
        // SettingUtils before the dispatch, so code that runs later reads the updated settings.
        SettingUtils.measurementUnits = if (it.units != 0x00) MeasurementUnits.Meters else
          MeasurementUnits.Feet
        SettingUtils.language = if (it.language == 0) Language.English else Language.Other
        dispatch(UpdateVolumeAndLanguageAction(it))
      }
      // A null current firmware version counts as false, so unknown firmware takes the path that
      // reads only 46.
      val hasUpAltitudes = getState.firmwareState.currentVersion?.hasUpAltitudes == true
      if (!hasUpAltitudes) {
        // The first value in the pair is the unit and the second is the altitude list; checked is
        // true only when every altitude is enabled, which includes an empty list.
        manager.readAltitudes46()?.also {
          store.dispatch(
            UpdateAltitudesAction(it.second),
            UpdateCheckedAction(it.second.all { altitude -> altitude.enabled }),
            UpdateUnitAction(it.first)
          )
        }
      } else {
        // The 46 read comes first, but only the 50 result drives the state here.
        manager.readAltitudes46() // сначала прочитали 46
        val read50 = manager.readAltitudes50()
        Log.i("###", "Altitudes state: $read50")

        // если результат Initial - перезаписываем метры в 0x46
        read50?.let { state ->
          if (state.result == AltitudesReadingResult.Initial) {
            // This write-then-dispatch runs in its own coroutine, so the LoadingAction below can
            // be dispatched before it finishes.
            defaultScope.launch {
              manager.writeAltitudes46(
                SettingUtils.currentActiveList.toByteArray(),
                hasUpAltitudes
              )
              store.dispatch(
                UpdateAltitudesAction(state.altitudes),
                UpdateCheckedAction(state.altitudes.all { altitude -> altitude.enabled })
              )
            }
          } else {
            store.dispatch(
              UpdateAltitudesAction(state.altitudes),
              UpdateCheckedAction(state.altitudes.all { altitude -> altitude.enabled })
            )
          }
        }
      }
      store.dispatch(LoadingAction(false, tag))
    }
  }
}

fun firmwareThunk(manager: DeviceConnectionManager, tag: String?): Thunk<AppState> {
  return createThunk { dispatch, _ ->
    defaultScope.launch {
      val version = manager.readFirmware()
      version?.let {
        Log.i("@@@", "onCharacteristicChanged deviceVersion: ${it.getHumanValue()}")
        // Broken firmware sets the repair flag first, but its version is still displayed and
        // checked for a bundled update.
        if (it.isBroken()) dispatch(NeedsFirmwareRepairAction(true))
        store.dispatch(
          DisplayFirmwareVersionAction(it),
          checkForBundledFirmwareUpdateThunk(tag, it)
        )
      } ?: dispatch(ErrorAction("Cannot read device's firmware version", tag))
    }
  }
}
