/*
 * Lists the two supported measurement units, meters and feet.
 */
package ee.calrirel.altimeter.utils

enum class MeasurementUnits {
    Meters,
    Feet
}
