package ee.calrirel.altimeter.utils

/**
 * Holds meter and feet altitude lists together with their reading result.
 */
internal data class MeterFeetResult(
    val meters: List<AltitudeValue>,
    val feets: List<AltitudeValue>,
    val result: AltitudesReadingResult
)
