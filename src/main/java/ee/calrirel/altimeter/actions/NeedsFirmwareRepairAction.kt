/*
 * Redux action flagging whether the firmware is broken and needs repair.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.redux.Action

data class NeedsFirmwareRepairAction(val isBroken: Boolean) : Action
