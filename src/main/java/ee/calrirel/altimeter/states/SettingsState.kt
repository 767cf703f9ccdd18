/*
 * Immutable settings snapshot: unit off, volume and language at VolumeAndLanguage(0, 0, 0) and no
 * other-language title by default.
 */
package ee.calrirel.altimeter.states

import ee.calrirel.altimeter.models.VolumeAndLanguage

data class SettingsState(
    val unit: Boolean = false,
    val volumeAndLanguage: VolumeAndLanguage = VolumeAndLanguage(0, 0, 0),
    val otherLanguageTitle: String? = null
)
