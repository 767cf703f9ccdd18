/*
 * Checks bytes for valid UTF-8 and converts between bytes and Boolean lists, most significant bit
 * first.
 */
package ee.calrirel.altimeter.utils

import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.StandardCharsets

fun isValidUTF8Bytes(bytes: ByteArray) : Boolean {
    val decoder = StandardCharsets.UTF_8.newDecoder()
    var isCorrectUTF8 = true
    try {
        // A fresh decoder reports malformed input by throwing, which is caught below.
        decoder.decode(ByteBuffer.wrap(bytes))
    } catch (ex: CharacterCodingException) {
        isCorrectUTF8 = false
    }
    return isCorrectUTF8
}

fun Byte.toBits(): ArrayList<Boolean> {
    val result = ArrayList<Boolean>(List(8) { false })
    for (i in 0..7) {
        // Bit 7 lands at index 0, so byte 5 gives false five times, then true, false, true.
        if ((this.toInt() and (1 shl (7 - i))) != 0) {
            result[i] = true
        }
    }
    return result
}

fun ByteArray.toBitsList(): ArrayList<Boolean> {
    var result = ArrayList<Boolean>()
    for (thisElement in this) {
        result = ArrayList(result + thisElement.toBits())
    }
    return result
}

fun List<Boolean>.toByteArray(): ByteArray {
    // Rounds up to whole bytes: 9 bits give 2 bytes with the low unused bits zero, and an empty
    // list still gives one zero byte.
    val result = ByteArray((this.size - 1) / 8 + 1) { 0 }

    for ((index, value) in this.withIndex()) {
        if (value) {
            // Adding acts like OR because each bit position is set at most once.
            result[index / 8] = (result[index / 8] + (1 shl (7 - index % 8))).toByte()
        }
    }

    return result
}
