/*
 * Runs each slice reducer in turn on the matching field of the same AppState and assigns each
 * result back. It returns that same mutated instance, not a copy.
 */
package ee.calrirel.altimeter.reducers

import ee.calrirel.altimeter.redux.Action
import ee.calrirel.altimeter.states.AppState

val appReducer: (state: AppState, action: Action) -> AppState = { state: AppState,action: Action ->
    state.altitudeState = altitudeReducer.invoke(state.altitudeState, action)
    state.settingsState = settingsReducer.invoke(state.settingsState, action)
    state.errorState = errorReducer.invoke(state.errorState, action)
    state.deviceState = deviceReducer.invoke(state.deviceState, action)
    state.loadingState = loadingReducer.invoke(state.loadingState, action)
    state.firmwareState = firmwareReducer.invoke(state.firmwareState, action)
    state
}
