/*
 * Redux action toggling list filtering, which also requests a list update by default.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.redux.Action

data class FilterListAction(val isFilterList: Boolean, val isUpdateList: Boolean = true) : Action
