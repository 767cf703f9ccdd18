/*
 * Pairs a list of altitude items with the kind of result their reading produced.
 */
package ee.calrirel.altimeter.utils

import ee.calrirel.altimeter.models.AltitudeItem

data class AltitudesReadState (
    val altitudes : List<AltitudeItem>,
    val result : AltitudesReadingResult
)
