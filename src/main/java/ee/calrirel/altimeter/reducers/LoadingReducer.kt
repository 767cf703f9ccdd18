/*
 * A LoadingAction sets isLoading and tag together through copy, so both always come from the same
 * action. Any other action returns the state unchanged.
 */
package ee.calrirel.altimeter.reducers

import ee.calrirel.altimeter.actions.LoadingAction
import ee.calrirel.altimeter.redux.Action
import ee.calrirel.altimeter.states.LoadingState

val loadingReducer: (state: LoadingState, action: Action) -> LoadingState = { state: LoadingState,action: Action ->
    when (action) {
        is LoadingAction -> {
            state.copy(isLoading = action.isLoading, tag = action.tag)
        }
        else -> state
    }
}
