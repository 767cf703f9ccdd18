/*
 * Updates DeviceState from device actions: a jump action replaces jumpsCount and a battery action
 * replaces battery, each through copy. Any other action returns the state unchanged.
 */
package ee.calrirel.altimeter.reducers

import ee.calrirel.altimeter.actions.UpdateBatteryAction
import ee.calrirel.altimeter.actions.UpdateJumpAction
import ee.calrirel.altimeter.redux.Action
import ee.calrirel.altimeter.states.DeviceState

val deviceReducer: (state: DeviceState, action: Action) -> DeviceState = { state: DeviceState,action: Action ->
    when (action) {

        is UpdateJumpAction -> {
            state.copy(jumpsCount = action.jumpsCount)
        }
        is UpdateBatteryAction -> {
            state.copy(battery = action.battery)
        }
        else -> state
    }
}
