/*
 * Redux action recording whether a firmware update has failed.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.redux.Action

data class FirmwareUpdateFailedAction(val isFailed: Boolean) : Action
