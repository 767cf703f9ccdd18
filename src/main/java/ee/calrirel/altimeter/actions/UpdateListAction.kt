/*
 * Redux action setting whether the list should be updated.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.redux.Action

data class UpdateListAction(val isUpdateList: Boolean) : Action
