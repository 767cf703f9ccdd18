/*
 * Operation type requesting the given MTU size from a Bluetooth device.
 */
package ee.calrirel.altimeter.ble

import android.bluetooth.BluetoothDevice

internal data class MtuRequest(override val device: BluetoothDevice, val mtu: Int) : BleOperationType()
