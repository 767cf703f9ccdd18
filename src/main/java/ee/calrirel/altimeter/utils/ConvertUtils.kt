/*
 * Normalizes space-separated two-character parts to an exact count, padding with 00 parts.
 */
package ee.calrirel.altimeter.utils

object ConvertUtils {

    fun formCorrectCharacteristicValue(inputValue : String, length : Int): String {
        val value = inputValue.trim()
        val parts = value.split(' ')

        // Empty input or doubled spaces yield an empty part, which throws here.
        parts.forEach { part ->
            if (part.length != 2) {
                throw LogicException("Wrong value")
            }
        }

        if (parts.size < length) {
            val builder = StringBuilder(value)
            // For 0A 1B and length 4 the result is 0A 1B 00 00.
            repeat(length - parts.size) {
                builder.append(" 00")
            }
            return builder.toString()
        } else if (parts.size > length) {
            throw LogicException("Wrong value")
        }
        // An exact count returns the untrimmed input.
        return inputValue
    }
}
