/*
 * Pushes altimeter settings to a connected device through DeviceConnectionManager and mirrors the
 * device's reply into the store. Each thunk launches on defaultScope and builds a byte payload
 * from the shared state in SettingUtils. It writes that payload, then dispatches actions built
 * from what the device sends back rather than from the requested arguments. The firmware's
 * hasUpAltitudes flag picks the payload layout and decides whether a follow-up readAltitudes50
 * refreshes the list.
 */
package ee.calrirel.altimeter.thunks

import ee.calrirel.altimeter.actions.UpdateAltitudesAction
import ee.calrirel.altimeter.actions.UpdateCheckedAction
import ee.calrirel.altimeter.actions.UpdateUnitAction
import ee.calrirel.altimeter.actions.UpdateVolumeAndLanguageAction
import ee.calrirel.altimeter.ble.DeviceConnectionManager
import ee.calrirel.altimeter.models.VolumeAndLanguage
import ee.calrirel.altimeter.redux.Thunk
import ee.calrirel.altimeter.redux.createThunk
import ee.calrirel.altimeter.states.AppState
import ee.calrirel.altimeter.store
import ee.calrirel.altimeter.utils.AltitudesReadingResult
import ee.calrirel.altimeter.utils.Constants
import ee.calrirel.altimeter.utils.Language
import ee.calrirel.altimeter.utils.MeasurementUnits
import ee.calrirel.altimeter.utils.SettingUtils
import ee.calrirel.altimeter.utils.defaultScope
import ee.calrirel.altimeter.utils.toByteArray
import kotlinx.coroutines.launch

/**
 * Toggles one altitude entry. On up-altitude firmware, originalPosition indexes the flat active
 * list; on other firmware, position indexes the version-46 layout.
 */
fun writeEnabledItemThunk(
    manager: DeviceConnectionManager,
    position: Int,
    originalPosition: Int,
    enabled: Boolean,
    tag: String?,
): Thunk<AppState> =
    createThunk { _, getState ->
        defaultScope.launch {
            val version = getState.firmwareState.currentVersion
            val data = if (version?.hasUpAltitudes == true) {
                // The shared list is changed before the write and keeps the new flag even if the
                // write below returns null.
                SettingUtils.currentActiveList[originalPosition] = enabled
                SettingUtils.currentActiveList.toByteArray()
            } else SettingUtils.setEnabledVersion46(position, enabled)

            val hasUpAltitudes = version?.hasUpAltitudes == true

            // result.first holds the unit and result.second the altitude list; a null reply ends
            // the coroutine with nothing dispatched.
            val result = manager.writeAltitudes46(data, hasUpAltitudes) ?: return@launch
            store.dispatch(
                UpdateAltitudesAction(result.second, false),
                UpdateUnitAction(result.first),
            )

            if (!hasUpAltitudes) return@launch

            // Up-altitude firmware keeps a second list, so it is read again. checked is true only
            // when every entry is enabled, and an empty list also gives true.
            manager.readAltitudes50()?.let { upAltitudes ->
                val checked = upAltitudes.altitudes.all { it.enabled }
                store.dispatch(
                    UpdateAltitudesAction(upAltitudes.altitudes, false),
                    UpdateCheckedAction(checked)
                )
            }
        }
    }

/**
 * Applies one enabled flag to every altitude visible in the list, then writes the whole payload
 * once rather than once per entry.
 */
fun writeAllEnabledThunk(
    manager: DeviceConnectionManager,
    enabled: Boolean,
    tag: String?,
): Thunk<AppState> =
    createThunk { _, getState ->
        defaultScope.launch {
            // Firmware info comes from the global store, while the altitude list below comes from
            // getState.
            val version = store.state.firmwareState.currentVersion
            val hasUpAltitudes = version?.hasUpAltitudes == true
            if (hasUpAltitudes) {
                getState.altitudeState.altitudes.filter { it.isVisibleInList }.forEach {
                    SettingUtils.currentActiveList[it.originalPosition] = enabled
                }
            } else
                getState.altitudeState.altitudes.filter { it.isVisibleInList }.forEach {
                    SettingUtils.setEnabledVersion46(it.position, enabled)
                }

            // On older firmware, setEnabledVersion46 results are discarded in the loop, and the
            // accumulated altitudeDataVersion46 is sent instead.
            val data = if (hasUpAltitudes) SettingUtils.currentActiveList.toByteArray()
            else SettingUtils.altitudeDataVersion46

            // Unlike the single-item thunk, a null result here does not stop the up-altitude read
            // that follows.
            val result = manager.writeAltitudes46(data, hasUpAltitudes)
            if (result != null) {
                store.dispatch(
                    UpdateAltitudesAction(result.second, false),
                    UpdateCheckedAction(result.second.all { it.enabled })
                )
            }

            if (!hasUpAltitudes) return@launch

            manager.readAltitudes50()?.let { upAltitudes ->
                val checked = upAltitudes.altitudes.all { it.enabled }
                store.dispatch(
                    UpdateAltitudesAction(upAltitudes.altitudes, true),
                    UpdateCheckedAction(checked)
                )
            }
        }
    }

fun writeVolumeLanguageUnitsThunk(
    manager: DeviceConnectionManager,
    volume: Int,
    language: Int,
    units: Int,
    tag: String?,
): Thunk<AppState> =
    createThunk { dispatch, _ ->
        defaultScope.launch {
            val volumeAndLanguage = VolumeAndLanguage(volume, language, units)
            // Units go into the high nibble, language into the low nibble
            val languageByte = units * 16 + language
            val data = byteArrayOf(volumeAndLanguage.volume.toByte(), languageByte.toByte())
            val volumeResult = manager.writeVolumeAndLanguage(data)
            volumeResult?.let {
                // Local settings follow the values the device echoes back. A unit code of 0 maps
                // to Feet and any other code to Meters; language 0 maps to English and any other
                // to Other.
                SettingUtils.measurementUnits =
                    if (it.units == 0) MeasurementUnits.Feet else MeasurementUnits.Meters
                SettingUtils.language =
                    if (it.language == 0) Language.English else Language.Other
                dispatch(UpdateVolumeAndLanguageAction(it))
            }

            // The version-46 read result is discarded; only the up-altitude read drives the
            // dispatch.
            manager.readAltitudes46()
            val alts = manager.readAltitudes50()
            alts?.let { upAltitudes ->
                if (upAltitudes.result == AltitudesReadingResult.Correction) {
                    // When the device reports a correction, the shared active list is written back
                    // in a child coroutine. The list that was read, not the write reply, is then
                    // dispatched.
                    defaultScope.launch {
                        manager.writeAltitudes46(
                            SettingUtils.currentActiveList.toByteArray(),
                            store.state.firmwareState.currentVersion?.hasUpAltitudes == true
                        )
                        val checked = upAltitudes.altitudes.all { it.enabled }
                        store.dispatch(
                            UpdateAltitudesAction(upAltitudes.altitudes),
                            UpdateCheckedAction(checked)
                        )
                    }
                } else {
                    val checked = upAltitudes.altitudes.all { it.enabled }
                    store.dispatch(
                        UpdateAltitudesAction(upAltitudes.altitudes),
                        UpdateCheckedAction(checked)
                    )
                }
            }
        }
    }

fun writeVolumeLanguageThunk(
    manager: DeviceConnectionManager,
    volume: Int,
    language: Int,
    tag: String?,
): Thunk<AppState> =
    createThunk { dispatch, _ ->
        defaultScope.launch {
            // Units are fixed at 0, and the second byte carries the language alone, without a
            // units nibble.
            val volLang = VolumeAndLanguage(volume, language, 0)
            val data = byteArrayOf(volLang.volume.toByte(), volLang.language.toByte())
            val volumeResult = manager.writeVolumeAndLanguage(data)
            volumeResult?.let {
                dispatch(UpdateVolumeAndLanguageAction(it))
            }
        }
    }

fun writeUnitsThunk(
    manager: DeviceConnectionManager,
    units: Boolean,
    tag: String?,
): Thunk<AppState> =
    createThunk { _, _ ->
        defaultScope.launch {
            // The unit flag sits at Constants.UNITS_INDEX of the version-46 data, so it travels in
            // the altitude payload. This path uses setEnabledVersion46 regardless of firmware
            // version.
            val data = SettingUtils.setEnabledVersion46(Constants.UNITS_INDEX, units)
            val hasUpAltitudes = store.state.firmwareState.currentVersion?.hasUpAltitudes == true
            val result = manager.writeAltitudes46(data, hasUpAltitudes)
            if (result != null)
                store.dispatch(
                    UpdateAltitudesAction(result.second),
                    UpdateUnitAction(result.first)
                )
        }
    }
