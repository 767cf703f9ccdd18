/*
 * Three outcome kinds that label how a set of altitudes was read.
 */
package ee.calrirel.altimeter.utils

enum class AltitudesReadingResult {
    Initial,
    Correction,
    Usual
}
