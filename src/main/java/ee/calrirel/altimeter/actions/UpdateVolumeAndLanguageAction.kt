/*
 * Wraps a VolumeAndLanguage model in an Action implementation.
 */
package ee.calrirel.altimeter.actions

import ee.calrirel.altimeter.models.VolumeAndLanguage
import ee.calrirel.altimeter.redux.Action

data class UpdateVolumeAndLanguageAction(val volumeAndLanguage: VolumeAndLanguage): Action
