/*
 * Holds one altitude entry's flags, current and original list positions, numeric and text
 * altitude, and direction; each new item gets a random UUID id.
 */
package ee.calrirel.altimeter.models

import java.io.Serializable
import java.util.UUID

data class AltitudeItem(
    var id: String = UUID.randomUUID().toString(),
    var enabled: Boolean = false,
    var isVisibleInList: Boolean = false,
    var position: Int = 0,
    var originalPosition: Int = 0,
    var altitude: Int = 0,
    var altitudeString: String = "",
    var isUp: Boolean = false
) : Serializable
