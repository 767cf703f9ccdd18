/*
 * Shows the altitude list from the global store and lets the user flip an item's enabled and
 * visibility flags, or switch through two toolbar menu items. onViewCreated wraps the altitude,
 * error and device slices of the store as observables, and onDestroyView unsubscribes them. The
 * altitude and error callbacks move to the UI thread before they touch the adapter, the menu icons
 * or the dialog. Each tap first flips a local flag, then updates its icon, then dispatches a
 * thunk. The altitude handler later resyncs the all-enabled icon from state. The binding is only
 * valid between onViewCreated and onDestroyView.
 */
package ee.calrirel.altimeter.screens

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import ee.calrirel.altimeter.R
import ee.calrirel.altimeter.actions.ErrorAction
import ee.calrirel.altimeter.actions.FilterListAction
import ee.calrirel.altimeter.actions.UpdateListAction
import ee.calrirel.altimeter.databinding.FragmentMainBinding
import ee.calrirel.altimeter.databinding.ItemAltitudeBinding
import ee.calrirel.altimeter.holders.AltitudeViewHolder
import ee.calrirel.altimeter.holders.BaseViewHolder
import ee.calrirel.altimeter.models.AltitudeItem
import ee.calrirel.altimeter.redux.observables.ObservableWrapper
import ee.calrirel.altimeter.redux.observables.observe
import ee.calrirel.altimeter.redux.observables.unsubscribe
import ee.calrirel.altimeter.states.AltitudeState
import ee.calrirel.altimeter.states.AppState
import ee.calrirel.altimeter.states.DeviceState
import ee.calrirel.altimeter.states.ErrorState
import ee.calrirel.altimeter.store
import ee.calrirel.altimeter.thunks.setVisibleAltitudeThunk
import ee.calrirel.altimeter.thunks.updateVisibilityThunk
import ee.calrirel.altimeter.thunks.writeAllEnabledThunk
import ee.calrirel.altimeter.thunks.writeEnabledItemThunk
import ee.calrirel.altimeter.utils.GenericAdapter
import ee.calrirel.altimeter.utils.showAlertDialog

class MainFragment : Fragment(R.layout.fragment_main) {

    private var mainFragmentBinding: FragmentMainBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView has set the backing field to
     * null.
     */
    private val binding get() = mainFragmentBinding!!

    private lateinit var mainActivity: MainActivity
    private lateinit var altitudeWrapper: ObservableWrapper<AltitudeState>
    private lateinit var errorWrapper: ObservableWrapper<ErrorState>
    private lateinit var deviceWrapper: ObservableWrapper<DeviceState>

    private var allEnabledMenuItem: MenuItem? = null
    private var isShowVisibilityItem: Boolean = false
    /**
     * Read from the store when the fragment is built, so the all-enabled icon has a value before
     * the first altitude state arrives.
     */
    private var isShowEnabledItem: Boolean =
        store.state.altitudeState.isAllVisibleEnabled

    /**
     * The row click handler flips the item's flag in place. It then dispatches a write with both
     * position and originalPosition, and the same tag that handleError passes to ErrorState.take.
     */
    private val enabledAltitude: (AltitudeItem) -> Unit = {
        it.enabled = !it.enabled

        store.dispatch(
            writeEnabledItemThunk(
                mainActivity.connectionManager,
                it.position,
                it.originalPosition,
                it.enabled,
                tag
            )
        )
    }
    /**
     * With firmware that has hasUpAltitudes, the item is addressed by originalPosition. With any
     * other version, or with no version loaded, it is addressed by its list position.
     */
    private val visibilityItem: (AltitudeItem) -> Unit = {
        it.isVisibleInList = !it.isVisibleInList
        val version = store.state.firmwareState.currentVersion
        if (version != null && version.hasUpAltitudes) {
            store.dispatch(setVisibleAltitudeThunk(it.originalPosition, it.isVisibleInList))
        } else {
            store.dispatch(setVisibleAltitudeThunk(it.position, it.isVisibleInList))
        }
    }
    /**
     * The adapter gets the enabled handler for row clicks, while each holder gets visibilityItem.
     */
    private val altitudesAdapter: GenericAdapter<AltitudeItem> =
        object : GenericAdapter<AltitudeItem>(R.layout.item_altitude, enabledAltitude) {
            override fun getHolder(view: ViewDataBinding): BaseViewHolder<AltitudeItem> {
                return AltitudeViewHolder(view as ItemAltitudeBinding, visibilityItem)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainFragmentBinding = FragmentMainBinding.bind(view)
        // The cast throws if a different activity hosts the fragment.
        mainActivity = activity as MainActivity

        altitudeWrapper = store.state.observe(AppState::altitudeState)
        altitudeWrapper.subscribe(::handleAltitude)
        errorWrapper = store.state.observe(AppState::errorState)
        errorWrapper.subscribe(::handleError)
        deviceWrapper = store.state.observe(AppState::deviceState)
        // Only the battery value is forwarded, and it is written straight into the binding.
        deviceWrapper.map { it.battery }.subscribeOn<Int> { binding.battery = it }

        binding.list.adapter = altitudesAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.title = getString(R.string.title_main)

        val toolbarLayout = binding.toolbarLayout
        // This runs after onViewCreated, so the binding and mainActivity are already set.
        mainActivity.attachToolbar(toolbarLayout.toolbar)
    }

    internal fun handleAltitude(state: AltitudeState) {
        // The callbacks may arrive off the main thread. activity!! throws if the fragment has been
        // detached.
        activity!!.runOnUiThread {
            // The adapter is replaced only when isUpdateList is set. When filtering is on, for
            // example, three items with one hidden give two rows.
            if (state.isUpdateList) {
                val items = if (state.isFilteringList) {
                    state.altitudeItems.filter { it.isVisibleInList }.toMutableList()
                } else {
                    state.altitudeItems.toMutableList()
                }

                altitudesAdapter.setItems(items)
            }

            // If the state holds no items, the previous all-enabled flag is kept.
            if (state.altitudeItems.isNotEmpty()) {
                isShowEnabledItem = state.isAllVisibleEnabled
                // allEnabledMenuItem stays null until the menu is created. onCreateOptionsMenu
                // applies the stored flag at that point.
                allEnabledMenuItem?.let { updateEnabledItem(it, isShowEnabledItem) }
            }
        }
    }

    internal fun handleError(state: ErrorState) {
        activity!!.runOnUiThread {
            // A dialog appears only when take(tag) returns an error with a non-null message.
            // Dismissing it dispatches an empty ErrorAction.
            state.take(tag)?.message?.let {
                showAlertDialog(mainActivity, title = "", positiveButtonText = "", message = it) {
                    store.dispatch(ErrorAction(null, null))
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing the menu first stops items from being added twice when the menu is rebuilt.
        menu.clear()
        inflater.inflate(R.menu.menu_altitudes, menu)
        super.onCreateOptionsMenu(menu, inflater)

        val visibilityItem = menu.findItem(R.id.item_visibility)
        isShowVisibilityItem = store.state.prefState.visibilityAltitudes
        updateVisibilityItem(visibilityItem, isShowVisibilityItem)
        val isVisibility = store.state.prefState.visibilityAltitudes
        // The list filter is the inverse of the preference. When visibilityAltitudes is true,
        // every item is listed; when it is false, only items with isVisibleInList are listed.
        store.dispatch(FilterListAction(isVisibility.not()))

        allEnabledMenuItem = menu.findItem(R.id.item_enabled)
        allEnabledMenuItem?.let { updateEnabledItem(it, isShowEnabledItem) }
    }

    private fun updateVisibilityItem(item: MenuItem, visibility: Boolean) {
        val drawable =
            if (visibility) R.drawable.ic_visibility else R.drawable.ic_visibility_off
        item.setIcon(drawable)
    }

    private fun updateEnabledItem(item: MenuItem, enabled: Boolean) {
        val drawable = if (enabled) R.drawable.ic_checked else R.drawable.ic_unchecked
        item.setIcon(drawable)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_visibility -> {
                // The local flag and icon change at once, and the thunk persists the new value.
                isShowVisibilityItem = isShowVisibilityItem.not()
                updateVisibilityItem(item, isShowVisibilityItem)
                store.dispatch(updateVisibilityThunk(isShowVisibilityItem))
                true
            }
            R.id.item_enabled -> {
                // The altitude handler may overwrite this flag later from isAllVisibleEnabled once
                // the write is reflected in state.
                isShowEnabledItem = isShowEnabledItem.not()
                updateEnabledItem(item, isShowEnabledItem)
                store.dispatch(
                    writeAllEnabledThunk(
                        mainActivity.connectionManager,
                        isShowEnabledItem,
                        tag
                    )
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        // This is dispatched while the subscriptions are still active.
        store.dispatch(UpdateListAction(true))

        unsubscribe(altitudeWrapper, errorWrapper, deviceWrapper)

        // The binding is cleared last, after the wrappers are released, so the getter throws from
        // here on instead of holding the old view.
        mainFragmentBinding = null
        super.onDestroyView()
    }
}
