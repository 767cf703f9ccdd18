/*
 * Redux action carrying a battery reading as a plain integer.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.redux.Action

data class UpdateBatteryAction(val battery: Int) : Action
