/*
 * Wraps a Boolean unit flag in an Action implementation.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.redux.Action

data class UpdateUnitAction(val unit: Boolean): Action
