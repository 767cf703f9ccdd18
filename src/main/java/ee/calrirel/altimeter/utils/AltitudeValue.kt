/*
 * An altitude reading ordered by value alone, though data-class equality still compares all four
 * fields.
 */
package ee.calrirel.altimeter.utils

data class AltitudeValue (
    val value : Int,
    val index : Int,
    var isUp : Boolean,
    val units : String = "meters") : Comparable<AltitudeValue> {
    override fun compareTo(other: AltitudeValue): Int {
        return value.compareTo(other.value)
    }
}
