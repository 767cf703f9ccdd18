/*
 * An ErrorAction replaces message and tag together, so a new error overwrites both previous
 * values. Other actions pass through.
 */
package ee.calrirel.altimeter.reducers

import ee.calrirel.altimeter.actions.ErrorAction
import ee.calrirel.altimeter.redux.Action
import ee.calrirel.altimeter.states.ErrorState

val errorReducer: (state: ErrorState, action: Action) -> ErrorState = { state: ErrorState,action: Action ->
    when (action) {
        is ErrorAction -> {
            state.copy(message = action.message, tag = action.tag)
        }
        else -> state
    }
}
