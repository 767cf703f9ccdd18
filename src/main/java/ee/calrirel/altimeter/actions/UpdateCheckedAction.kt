/*
 * Redux action carrying a single checked flag to the reducer.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.redux.Action

data class UpdateCheckedAction(val checked: Boolean) : Action
