/*
 * Debug helpers that render byte arrays as hex or bit text, and log each discovered GATT service
 * with its characteristic UUIDs.
 */
package ee.calrirel.altimeter.ble

import android.bluetooth.BluetoothGatt
import android.util.Log
import ee.calrirel.altimeter.utils.toBitsList

/**
 * A negative byte prints unsigned, so byteArrayOf(-1, 10) gives "FF 0A".
 */
fun ByteArray.toHexString(): String = joinToString(" ") { "%02X".format(it) }

fun ByteArray.toBitsString(): String = toBitsList().joinToString("") { if (it) "1" else "0" }

/**
 * Logs every discovered service with its characteristics.
 */
fun BluetoothGatt.printGattTable() {
    services.forEach { service ->
        val characteristics = service.characteristics.joinToString("\n|--") { it.uuid.toString() }
        Log.i("###", "Service ${service.uuid}\n|--$characteristics")
    }
}
