/*
 * Hosts the app's bottom-navigation screens and links them to the shared store and the Bluetooth
 * connection. Store slices are observed in onStart and released together in onStop, so each
 * visible period has exactly one set of subscriptions. When a GATT service connects, the firmware
 * thunk is dispatched. The resulting firmware state either brings up a broken-firmware dialog or
 * goes on to read device data. Loading and error slices are read through take(localClassName), so
 * each one is filtered by this activity's class name.
 */
package ee.calrirel.altimeter.screens

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import ee.calrirel.altimeter.R
import ee.calrirel.altimeter.actions.DisplayFirmwareVersionAction
import ee.calrirel.altimeter.actions.ErrorAction
import ee.calrirel.altimeter.actions.LoadingAction
import ee.calrirel.altimeter.databinding.ActivityMainBinding
import ee.calrirel.altimeter.redux.observables.ObservableWrapper
import ee.calrirel.altimeter.redux.observables.observe
import ee.calrirel.altimeter.redux.observables.unsubscribe
import ee.calrirel.altimeter.states.AppState
import ee.calrirel.altimeter.states.DeviceState
import ee.calrirel.altimeter.states.ErrorState
import ee.calrirel.altimeter.states.FirmwareState
import ee.calrirel.altimeter.states.LoadingState
import ee.calrirel.altimeter.store
import ee.calrirel.altimeter.thunks.firmwareThunk
import ee.calrirel.altimeter.thunks.readDeviceDataThunk
import ee.calrirel.altimeter.thunks.updateFirmwareWithBundledUpdateThunk
import ee.calrirel.altimeter.utils.replaceIn
import ee.calrirel.altimeter.utils.showAlertDialog

class MainActivity : BaseActivity() {

    companion object {
        /**
         * Passed to startActivityForResult when opening the firmware update screen, so its result
         * can be told apart from other requests.
         */
        private const val REQUEST_CODE_UPDATE_FIRMWARE: Int = 777
    }

    private lateinit var binding: ActivityMainBinding

    /**
     * The four wrappers are assigned in onStart and passed together to unsubscribe in onStop.
     */
    private lateinit var errorWrapper: ObservableWrapper<ErrorState>
    private lateinit var deviceWrapper: ObservableWrapper<DeviceState>
    private lateinit var loadingWrapper: ObservableWrapper<LoadingState>
    private lateinit var firmwareWrapper: ObservableWrapper<FirmwareState>

    private lateinit var locationManager: LocationManager

    private var isBrokenFwAlertShowed: Boolean = false

    // MARK: - Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)

        this.locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        binding.navigation.setOnNavigationItemSelectedListener(navigationItemListener)
        // The listener is installed first, so setting the selected item fires it and loads the
        // main fragment when the activity is created.
        binding.navigation.selectedItemId = R.id.navigation_main
    }

    fun attachToolbar(toolbar: Toolbar, title: String = "") {
        toolbar.title = title
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    private fun BadgeDrawable.updateBadge(visible: Boolean, count: Int) {
        setVisible(visible)
        number = count
    }

    /**
     * Returning true marks the tapped item as selected even when loadFragment finds no fragment
     * for it.
     */
    private val navigationItemListener = BottomNavigationView.OnNavigationItemSelectedListener {
        loadFragment(it.itemId)
        true
    }

    override fun onStart() {
        super.onStart()

        errorWrapper = store.state.observe(AppState::errorState)
        errorWrapper.subscribe(::handleError)
        loadingWrapper = store.state.observe(AppState::loadingState)
        // binding.loading gets the isLoading value that take returns for this activity's name, or
        // null when take returns nothing.
        loadingWrapper.subscribeOn { loading ->
            binding.loading = loading.take(localClassName)?.isLoading
        }

        deviceWrapper = store.state.observe(AppState::deviceState)
        deviceWrapper.subscribe(::handleDevice)
        firmwareWrapper = store.state.observe(AppState::firmwareState).subscribe(::handleFirmwareState)
    }

    override fun onStartConnection() {
        // The loading flag is tagged with localClassName, so the loadingWrapper subscription above
        // picks it up.
        store.dispatch(LoadingAction(true, localClassName))
    }

    /**
     * The menu title is changed inside runOnUiThread whatever thread delivers the state. For
     * example, a jumpsCount of 12 shows "12 jumps" and a count of 0 shows "Jumps".
     */
    internal fun handleDevice(state: DeviceState) = runOnUiThread {
        binding.navigation.menu.findItem(R.id.navigation_jumps).setTitle(
            if (state.jumpsCount != 0) {
                "${state.jumpsCount} jumps"
            } else {
                "Jumps"
            }
        )
    }

    /**
     * A broken firmware state takes priority and offers the bundled update over connectionManager.
     * Otherwise device data is read only once a current version is known. A state with neither
     * does nothing.
     */
    internal fun handleFirmwareState(state: FirmwareState) = runOnUiThread {
        if (state.isBroken) {
            showAlertDialog(
                context = this,
                positiveButtonText = "Update",
                negativeButtonText =  "Cancel",
                title = getString(R.string.broken_fw),
                message = getString(R.string.broken_fw_alert_message),
                onPositive = {
                    store.dispatch(updateFirmwareWithBundledUpdateThunk(connectionManager))
                }
            )
        } else if (state.currentVersion != null)  {
            store.dispatch(readDeviceDataThunk(connectionManager, localClassName))
        }
    }

    internal fun handleError(state: ErrorState) = runOnUiThread {
        // The dialog appends the state's tag to the message, so "Timeout" with tag "x" reads
        // "Timeout tag: x". Confirming it dispatches an ErrorAction with nulls to clear the error.
        state.take(localClassName)?.message?.also { message ->
            showAlertDialog(
                context = this,
                negativeButtonText = "",
                title = "",
                message = message + " tag: " + state.tag,
                onPositive = {
                    store.dispatch(ErrorAction(null, null))
                }
            )
        }
    }

    override fun onGattServiceConnected(device: BluetoothDevice) {
        Log.i("###", "onGattServiceConnected")
        // Starts the chain: the firmware thunk updates the firmware state, and that update reaches
        // handleFirmwareState through firmwareWrapper.
        store.dispatch(firmwareThunk(connectionManager, localClassName))
    }

    private fun presentFirmwareUpdateActivity() {
        startActivityForResult(Intent(this, UpdateFirmwareActivity::class.java), REQUEST_CODE_UPDATE_FIRMWARE)
    }

    private fun loadFragment(itemId: Int) {
        // The item id doubles as the fragment tag, so a fragment already held by the manager is
        // reused instead of being rebuilt.
        val fragmentTag = itemId.toString()

        val foundFragment = supportFragmentManager.findFragmentByTag(fragmentTag)

        val fragment: Fragment? = foundFragment ?: when (itemId) {
            R.id.navigation_main -> MainFragment()
            R.id.navigation_jumps -> JumpsFragment()
            R.id.navigation_device -> DeviceFragment()
            R.id.navigation_settings -> SettingsFragment()
            R.id.navigation_god -> GodModeFragment()
            else -> null
        }

        // An unknown item id leaves the current content unchanged.
        fragment ?: return

        fragment.replaceIn(R.id.content, supportFragmentManager)
    }

    override fun onBackPressed() {
        // Back first pops one fragment back-stack entry, and the default behaviour runs only when
        // the stack is empty.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        } else {
            super.onBackPressed()
        }
    }

    override fun onStop() {
        // The displayed firmware version is cleared on every stop, before the subscriptions are
        // released.
        store.dispatch(DisplayFirmwareVersionAction(null))
        unsubscribe(errorWrapper, deviceWrapper, loadingWrapper, firmwareWrapper)
        super.onStop()
    }

    private fun failedToReadFirmwareInfo(throwable: Throwable) {}
}
