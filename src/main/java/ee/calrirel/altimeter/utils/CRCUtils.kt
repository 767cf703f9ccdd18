package ee.calrirel.altimeter.utils

object CRCUtils {
    private const val CRC_START = 0
    private const val CRC_END = 18

    /**
     * Returns a copy of the 20-byte command with CRC-16/CCITT-FALSE (polynomial 0x1021, initial
     * value 0xFFFF, no reflection) of bytes 0..17 in bytes 18 (high) and 19 (low).
     */
    fun calcCRC16(bytes: ByteArray): ByteArray {
        var crc = 0xFFFF
        for (i in CRC_START until CRC_END) {
            crc = crc xor ((bytes[i].toInt() and 0xFF) shl 8)
            repeat(8) {
                crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
            }
        }
        val result = bytes.copyOf()
        result[CRC_END] = (crc shr 8 and 0xFF).toByte()
        result[CRC_END + 1] = (crc and 0xFF).toByte()
        return result
    }
}

/**
 * Delegates to CRCUtils.calcCRC16, recomputing on every access.
 */
val ByteArray.CRC16Encoded: ByteArray
    get() = CRCUtils.calcCRC16(this)
