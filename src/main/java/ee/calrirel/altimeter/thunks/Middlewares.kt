/*
 * Logs each action passing through the store's middleware chain, ignoring the store and state
 * arguments.
 */
package ee.calrirel.altimeter.thunks

import android.util.Log
import ee.calrirel.altimeter.redux.Action
import ee.calrirel.altimeter.redux.Store
import ee.calrirel.altimeter.states.AppState

val logMiddleware =
    { _: Store<AppState>, _: (Action) -> Unit, _: () -> AppState ->
        { next: (Action) -> Unit ->
            { action: Action ->
                Log.i("VOG Altimeter", action.toString())
                // Without this call the action would stop here and reach no later handler.
                next(action)
            }
        }
    }
