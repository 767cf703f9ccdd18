/*
 * Shows and edits the device's volume, language and units by mirroring store state into three
 * toggle groups and dispatching write thunks when the user checks a button. onViewCreated
 * subscribes to the settings and error slices of the store, then attaches the checked listeners;
 * onDestroyView unsubscribes both. Whether the current firmware reports hasUpAltitudes decides two
 * things: how settings state is split into subscriptions, and which thunk a toggle dispatches.
 * Each handler does its view work inside runOnUiThread. Enum ordinals are the values written to
 * the device and read back from it.
 */
package ee.calrirel.altimeter.screens

import android.os.Bundle
import android.view.View
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import ee.calrirel.altimeter.R
import ee.calrirel.altimeter.actions.ErrorAction
import ee.calrirel.altimeter.databinding.FragmentSettingsBinding
import ee.calrirel.altimeter.models.VolumeAndLanguage
import ee.calrirel.altimeter.redux.observables.ObservableWrapper
import ee.calrirel.altimeter.redux.observables.observe
import ee.calrirel.altimeter.redux.observables.unsubscribe
import ee.calrirel.altimeter.states.AppState
import ee.calrirel.altimeter.states.ErrorState
import ee.calrirel.altimeter.states.SettingsState
import ee.calrirel.altimeter.store
import ee.calrirel.altimeter.thunks.writeUnitsThunk
import ee.calrirel.altimeter.thunks.writeVolumeLanguageThunk
import ee.calrirel.altimeter.thunks.writeVolumeLanguageUnitsThunk
import ee.calrirel.altimeter.utils.showAlertDialog

class SettingsFragment : Fragment(R.layout.fragment_settings) {
    private lateinit var binding: FragmentSettingsBinding

    private lateinit var mainActivity: MainActivity

    /**
     * Kept as fields so onDestroyView can unsubscribe the same wrappers it subscribed.
     */
    private lateinit var settingsWrapper: ObservableWrapper<SettingsState>
    private lateinit var errorWrapper: ObservableWrapper<ErrorState>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentSettingsBinding.bind(view)
        // The cast throws if another activity hosts this fragment; connectionManager and
        // attachToolbar come from it.
        mainActivity = activity as MainActivity

        settingsWrapper = store.state.observe(AppState::settingsState)
        // Firmware with up altitudes keeps the units inside volumeAndLanguage
        if (store.state.firmwareState.currentVersion?.hasUpAltitudes == true) {
            // A single subscription is enough here, because handleVolumeAndLanguage also sets the
            // units toggle on this firmware.
            settingsWrapper.map(SettingsState::volumeAndLanguage)
                .subscribe(this::handleVolumeAndLanguage)
        } else {
            // The mapped wrappers come back in selector order: units[0] carries volumeAndLanguage
            // and units[1] carries the Boolean unit, matching the two handlers they feed.
            val units = settingsWrapper.map(
                SettingsState::volumeAndLanguage,
                SettingsState::unit
            )
            units[0].subscribe(this::handleVolumeAndLanguage)
            units[1].subscribe(this::handleUnits)
        }

        errorWrapper = store.state.observe(AppState::errorState)
        errorWrapper.subscribe(this::handleError)

        // The isChecked guard skips the uncheck event that fires for the previously checked
        // button, so each selection dispatches once.
        binding.volumeToggle.toggleGroup.addOnButtonCheckedListener { toggleGroup, checkedId, isChecked ->
            if (toggleGroup.findViewById<MaterialButton>(checkedId) != null && isChecked) {
                // The other fields are read from the store when the click happens, so only volume
                // changes. For example, thirdButton sends HIGH.ordinal 2 with the stored language
                // and units.
                val state = store.state.settingsState.volumeAndLanguage
                if (store.state.firmwareState.currentVersion?.hasUpAltitudes == true) {
                    store.dispatch(
                        writeVolumeLanguageUnitsThunk(
                            mainActivity.connectionManager,
                            getVolumeType(checkedId),
                            state.language,
                            state.units,
                            tag
                        )
                    )
                } else {
                    store.dispatch(
                        writeVolumeLanguageThunk(
                            mainActivity.connectionManager,
                            getVolumeType(checkedId),
                            state.language,
                            tag
                        )
                    )
                }
            }
        }
        binding.languageToggle.toggleGroup.addOnButtonCheckedListener { toggleGroup, checkedId, isChecked ->
            if (toggleGroup.findViewById<MaterialButton>(checkedId) != null && isChecked) {
                val state = store.state.settingsState.volumeAndLanguage
                if (store.state.firmwareState.currentVersion?.hasUpAltitudes == true) {
                    store.dispatch(
                        writeVolumeLanguageUnitsThunk(
                            mainActivity.connectionManager,
                            state.volume,
                            getLanguageType(checkedId),
                            state.units,
                            tag
                        )
                    )
                } else {
                    store.dispatch(
                        writeVolumeLanguageThunk(
                            mainActivity.connectionManager,
                            state.volume,
                            getLanguageType(checkedId),
                            tag
                        )
                    )
                }
            }
        }
        binding.unitsToggle.toggleGroup.addOnButtonCheckedListener { toggleGroup, checkedId, isChecked ->
            if (toggleGroup.findViewById<MaterialButton>(checkedId) != null && isChecked) {
                if (store.state.firmwareState.currentVersion?.hasUpAltitudes == true) {
                    val state = store.state.settingsState.volumeAndLanguage
                    store.dispatch(
                        writeVolumeLanguageUnitsThunk(
                            mainActivity.connectionManager,
                            state.volume,
                            state.language,
                            getUnitsType(checkedId),
                            tag
                        )
                    )
                } else {
                    // On this firmware units travel as a Boolean, true for firstButton;
                    // handleUnits maps it back the same way.
                    store.dispatch(
                        writeUnitsThunk(
                            mainActivity.connectionManager,
                            checkedId == R.id.firstButton,
                            tag
                        )
                    )
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onViewCreated, so binding and mainActivity are already set here.
        binding.title = getString(R.string.title_settings)

        val toolbar = binding.toolbarLayout.toolbar
        mainActivity.attachToolbar(toolbar)
    }

    /**
     * firstButton maps to 0 and thirdButton to 1. Any other id, including secondButton, maps to
     * UNKNOWN's ordinal 2.
     */
    private fun getLanguageType(checkedId: Int) = when(checkedId) {
        R.id.firstButton -> LanguageType.ENGLISH.ordinal
        R.id.thirdButton -> LanguageType.OTHER.ordinal
        else -> LanguageType.UNKNOWN.ordinal
    }

    /**
     * Maps firstButton, secondButton and thirdButton to 0, 1 and 2; any other id maps to UNKNOWN's
     * ordinal 3.
     */
    private fun getVolumeType(checkedId: Int) = when(checkedId) {
        R.id.firstButton -> VolumeType.LOW.ordinal
        R.id.secondButton -> VolumeType.MEDIUM.ordinal
        R.id.thirdButton -> VolumeType.HIGH.ordinal
        else -> VolumeType.UNKNOWN.ordinal
    }

    /**
     * firstButton and any unmatched id give 1, and thirdButton gives 0. This mirrors
     * handleVolumeAndLanguage, which checks firstButton when units is above 0.
     */
    private fun getUnitsType(checkedId: Int) = when(checkedId) {
        R.id.firstButton -> 1
        R.id.thirdButton -> 0
        else -> 1
    }

    internal fun handleUnits(unit: Boolean) {
        // activity!! throws if the fragment is detached when the store notifies.
        activity!!.runOnUiThread {
            val id = if (unit) {
                R.id.firstButton
            } else {
                R.id.thirdButton
            }
            binding.unitsToggle.toggleGroup.check(id)
        }
    }

    internal fun handleVolumeAndLanguage(volumeAndLanguage: VolumeAndLanguage) {
        activity!!.runOnUiThread {
            // Units live inside volumeAndLanguage only on this firmware; otherwise handleUnits
            // sets that toggle.
            if (store.state.firmwareState.currentVersion?.hasUpAltitudes == true) {
                val unitsId = if (volumeAndLanguage.units > 0) {
                    R.id.firstButton
                } else {
                    R.id.thirdButton
                }
                binding.unitsToggle.toggleGroup.check(unitsId)
            }

            // An unrecognised volume, including UNKNOWN's ordinal 3, falls back to showing
            // firstButton.
            val volumeId = when (volumeAndLanguage.volume) {
                VolumeType.LOW.ordinal -> R.id.firstButton
                VolumeType.MEDIUM.ordinal -> R.id.secondButton
                VolumeType.HIGH.ordinal -> R.id.thirdButton
                else -> R.id.firstButton
            }
            binding.volumeToggle.toggleGroup.check(volumeId)

            // Any value other than ENGLISH's ordinal 0 shows thirdButton, so OTHER and UNKNOWN
            // look the same.
            val langId = if (volumeAndLanguage.language == LanguageType.ENGLISH.ordinal) {
                R.id.firstButton
            } else {
                R.id.thirdButton
            }
            binding.languageToggle.toggleGroup.check(langId)

            // The placeholder fills the label while the store holds no title for the other
            // language.
            binding.otherLanguage = store.state.settingsState.otherLanguageTitle ?: "* * *"

            // With no title for the other language, every button in the language toggle is
            // disabled, English included; a title that arrives later enables them again.
            binding.languageToggle.toggleGroup.children.forEach {
                it.isEnabled = store.state.settingsState.otherLanguageTitle != null
            }
        }
    }

    internal fun handleError(state: ErrorState) {
        activity!!.runOnUiThread {
            // The lookup uses this fragment's tag, the same value passed to every write thunk
            // here. An alert opens only when an entry with a non-null message comes back, and its
            // callback dispatches ErrorAction(null, null).
            state.take(tag)?.message?.let {
                showAlertDialog(mainActivity, null, "", "", it) {
                    store.dispatch(ErrorAction(null, null))
                }
            }
        }
    }

    override fun onDestroyView() {
        // Unsubscribing before the view is torn down stops handlers from reaching a binding that
        // no longer has a view.
        unsubscribe(settingsWrapper, errorWrapper)
        super.onDestroyView()
    }

    /**
     * Ordinals are the values exchanged with the device, so reordering these constants changes
     * what is written and how stored values are shown.
     */
    enum class LanguageType {
        ENGLISH, OTHER, UNKNOWN
    }

    enum class VolumeType {
        LOW, MEDIUM, HIGH, UNKNOWN
    }
}
