/*
 * Thunks for altitude visibility settings: one writes the global flag into app state and
 * dispatches a list filter, the other stores one altitude's visibility through SettingUtils or
 * local preferences.
 */
package ee.calrirel.altimeter.thunks

import ee.calrirel.altimeter.actions.FilterListAction
import ee.calrirel.altimeter.redux.createThunk
import ee.calrirel.altimeter.states.AppState
import ee.calrirel.altimeter.utils.AppPreferences
import ee.calrirel.altimeter.utils.Constants
import ee.calrirel.altimeter.utils.SettingUtils

/**
 * Writes prefState directly rather than through a reducer, then dispatches the filter.
 */
fun updateVisibilityThunk(checked: Boolean) = createThunk<AppState> { dispatch, getState ->
    getState.prefState.visibilityAltitudes = checked
    // The filter flag is the inverse, so checking visibility dispatches FilterListAction(false).
    dispatch(FilterListAction(!checked))
}

fun setVisibleAltitudeThunk(position: Int, checked: Boolean) = createThunk<AppState> { _, getState ->
    val version = getState.firmwareState.currentVersion
    // Firmware with up altitudes keeps the visibility itself, otherwise it is stored locally
    if (version != null && version.hasUpAltitudes)
        SettingUtils.setAltitudeVisibilityAt(position, checked)
    else AppPreferences[checked] = Constants.VISIBILITY_ALTITUDE + position
}
