/*
 * Sealed base for BLE operation kinds, each carrying its target BluetoothDevice.
 */
package ee.calrirel.altimeter.ble

import android.bluetooth.BluetoothDevice

sealed class BleOperationType {
    abstract val device:BluetoothDevice
}
