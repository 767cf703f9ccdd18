@file:JvmName("CRCUtilsKt")

package ee.calrirel.altimeter.utils

/**
 * Delegates to CRCUtils.calcCRC16, recomputing on every access.
 */
val ByteArray.CRC16Encoded: ByteArray
    get() = CRCUtils.calcCRC16(this)
