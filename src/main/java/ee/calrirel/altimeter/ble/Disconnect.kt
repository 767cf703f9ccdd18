/*
 * Operation type carrying the Bluetooth device to disconnect from.
 */
package ee.calrirel.altimeter.ble

import android.bluetooth.BluetoothDevice

internal data class Disconnect(override val device: BluetoothDevice) : BleOperationType()
