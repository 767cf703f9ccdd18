/*
 * Redux action carrying the current jump count as an integer.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.redux.Action

data class UpdateJumpAction(val jumpsCount: Int) : Action
