/*
 * Redux action for an error; omitting message supplies a default text.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.redux.Action

data class ErrorAction(val message: String? = "Ошибка. Проверьте подключение сети", val tag: String?) : Action
