/*
 * Wraps a nullable language string in an Action implementation.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.redux.Action

data class UpdateOtherLanguageTitleAction(val language: String?): Action
