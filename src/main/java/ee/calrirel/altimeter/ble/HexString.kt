package ee.calrirel.altimeter.ble

/**
 * Bytes written as space-separated hex pairs, e.g. "00 1A FF".
 */
class HexString(val value: String) {
    fun toByteArray(): ByteArray =
        value.split(' ').filter { it.isNotEmpty() }.map { it.toInt(16).toByte() }.toByteArray()
}
