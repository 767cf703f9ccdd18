@file:JvmName("AltimeterApplicationKt")

package ee.calrirel.altimeter

import ee.calrirel.altimeter.reducers.appReducer
import ee.calrirel.altimeter.redux.Store
import ee.calrirel.altimeter.redux.createThunkMiddleware
import ee.calrirel.altimeter.states.AppState
import ee.calrirel.altimeter.thunks.logMiddleware

/**
 * One store for the whole process, starting from a default AppState.
 */
val store = Store(
    appReducer, AppState(), listOf(
        logMiddleware,
        createThunkMiddleware<AppState>()
    )
)
