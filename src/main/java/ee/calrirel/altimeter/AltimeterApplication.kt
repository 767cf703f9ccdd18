package ee.calrirel.altimeter

import android.bluetooth.BluetoothDevice

import androidx.multidex.MultiDexApplication

/**
 * Application subclass holding process-wide state; registered as a MultiDexApplication.
 */
class AltimeterApplication : MultiDexApplication() {
    companion object {
        /**
         * Throws UninitializedPropertyAccessException if read before onCreate runs.
         */
        lateinit var instance: AltimeterApplication
            private set
    }

    /**
     * Stays null until some code assigns a device.
     */
    var bluetoothDevice: BluetoothDevice? = null
    var isScanning: Boolean = false
    
    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
