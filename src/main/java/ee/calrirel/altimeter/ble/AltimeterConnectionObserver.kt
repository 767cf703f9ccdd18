/*
 * Adapts the Nordic BLE library's ConnectionObserver into assignable Kotlin function properties.
 * Each connection event is logged under the tag "###". Only the ready and disconnected events are
 * forwarded, to onDeviceReady and onDeviceDisconnected, and only when those properties are set.
 */
package ee.calrirel.altimeter.ble

import android.bluetooth.BluetoothDevice
import android.util.Log
import no.nordicsemi.android.ble.observer.ConnectionObserver

class AltimeterConnectionObserver : ConnectionObserver {
    /**
     * Receives the ready device. While it is null, readiness is only logged.
     */
    var onDeviceReady: ((BluetoothDevice) -> Unit)? = null
    var onDeviceDisconnecting: ((BluetoothDevice) -> Unit)? = null
    var onDeviceDisconnected: ((BluetoothDevice) -> Unit)? = null

    override fun onDeviceConnecting(device: BluetoothDevice) {
        Log.i("###", "onDeviceConnecting...")
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        Log.i("###", "onDeviceConnected!!")
    }

    override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
        Log.i("###", "onDeviceFailedToConnect!!")
    }

    override fun onDeviceReady(device: BluetoothDevice) {
        Log.i("###", "onDeviceReady!!")
        onDeviceReady?.invoke(device)
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {
        Log.i("###", "onDeviceDisconnecting...")
    }

    override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
        Log.i("###", "onDeviceDisconnected!!!")
        // The disconnect reason code is not passed on; the handler gets only the device.
        onDeviceDisconnected?.invoke(device)
    }
}
