/*
 * Redux action toggling the loading state, off by default, with an optional tag.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.redux.Action

data class LoadingAction(val isLoading: Boolean = false, val tag: String? = "") : Action
