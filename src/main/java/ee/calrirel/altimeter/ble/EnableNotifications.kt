/*
 * Operation type naming the device and characteristic UUID whose notifications to enable.
 */
package ee.calrirel.altimeter.ble

import android.bluetooth.BluetoothDevice

import java.util.UUID

internal data class EnableNotifications(
    override val device: BluetoothDevice,
    val characteristicUuid: UUID) : BleOperationType()
