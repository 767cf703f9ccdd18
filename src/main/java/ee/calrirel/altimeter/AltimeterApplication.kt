/*
 * Holds process-wide app state and builds one shared Redux-style store from appReducer, an empty
 * AppState and two middlewares.
 */
package ee.calrirel.altimeter

import android.bluetooth.BluetoothDevice

import androidx.multidex.MultiDexApplication
import ee.calrirel.altimeter.reducers.appReducer
import ee.calrirel.altimeter.redux.Store
import ee.calrirel.altimeter.redux.createThunkMiddleware
import ee.calrirel.altimeter.states.AppState
import ee.calrirel.altimeter.thunks.logMiddleware

class AltimeterApplication : MultiDexApplication() {
    companion object {
        /**
         * Assigned in onCreate, so reading it earlier throws because the property is lateinit.
         */
        lateinit var instance: AltimeterApplication
            private set
    }

    var bluetoothDevice: BluetoothDevice? = null
    var isScanning: Boolean = false
    
    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}

/**
 * Middlewares are passed in list order, with logging ahead of thunks.
 */
val store = Store(
    appReducer, AppState(), listOf(
        logMiddleware,
        createThunkMiddleware<AppState>()
    )
)
