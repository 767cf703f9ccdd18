/*
 * Folds settings actions into SettingsState by copying it with the one value the action carries;
 * unmatched actions, including those meant for other slices, return the given state.
 */
package ee.calrirel.altimeter.reducers

import ee.calrirel.altimeter.actions.UpdateOtherLanguageTitleAction
import ee.calrirel.altimeter.actions.UpdateUnitAction
import ee.calrirel.altimeter.actions.UpdateVolumeAndLanguageAction
import ee.calrirel.altimeter.redux.Action
import ee.calrirel.altimeter.states.SettingsState

/**
 * Each action replaces only its own field, so language, volumeAndLanguage and unit never change in
 * one dispatch.
 */
val settingsReducer: (state: SettingsState, action: Action) -> SettingsState = { state: SettingsState,action: Action ->
    when (action) {
        is UpdateOtherLanguageTitleAction -> {
            // The action's language field feeds otherLanguageTitle.
            state.copy(otherLanguageTitle = action.language)
        }
        is UpdateVolumeAndLanguageAction -> {
            state.copy(volumeAndLanguage = action.volumeAndLanguage)
        }
        is UpdateUnitAction -> {
            state.copy(unit = action.unit)
        }
        else -> state
    }
}
