/*
 * Redux action carrying a new list of altitude items, which also requests a list update by
 * default.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.models.AltitudeItem
import ee.calrirel.altimeter.redux.Action

data class UpdateAltitudesAction(
    val altitudes: List<AltitudeItem>,
    val isUpdateList: Boolean = true
) : Action
