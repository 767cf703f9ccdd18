/*
 * Reduces altitude actions into a new AltitudeState through copy. Fields an action does not name
 * stay unchanged, and any other action returns the same state.
 */
package ee.calrirel.altimeter.reducers

import android.util.Log
import ee.calrirel.altimeter.actions.FilterListAction
import ee.calrirel.altimeter.actions.UpdateAltitudesAction
import ee.calrirel.altimeter.actions.UpdateCheckedAction
import ee.calrirel.altimeter.actions.UpdateListAction
import ee.calrirel.altimeter.redux.Action
import ee.calrirel.altimeter.states.AltitudeState

val altitudeReducer: (state: AltitudeState, action: Action) -> AltitudeState = { state: AltitudeState,action: Action ->
    when (action) {
        is UpdateAltitudesAction -> {
            // Logs each altitude on its own line under the tag @@@ before the state changes.
            Log.i("@@@", action.altitudes.joinToString("\n"))

            // Replaces the whole altitudes list and sets isUpdateList in one step.
            state.copy(
                altitudes = action.altitudes,
                isUpdateList = action.isUpdateList
            )
        }
        is UpdateCheckedAction-> {
            // Only checked changes here; the list and both flags keep their values.
            state.copy(
                checked = action.checked
            )
        }
        is UpdateListAction -> {
            // Changes isUpdateList alone, without replacing the altitudes.
            state.copy(
                isUpdateList = action.isUpdateList
            )
        }

        is FilterListAction -> {
            // Sets isFilteringList and isUpdateList together, so one dispatch changes both flags.
            state.copy(
                isUpdateList = action.isUpdateList,
                isFilteringList = action.isFilterList
            )
        }
        else -> state
    }
}
