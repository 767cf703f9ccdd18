/*
 * Shows the paired device's ID and firmware version, lets the user start the bundled firmware
 * update, and offers a menu item that forgets the device. It subscribes to the store's firmware
 * state in onViewCreated and unsubscribes in onDestroyView. onActivityCreated relies on binding
 * and mainActivity already being set by onViewCreated. Forgetting clears the stored device values
 * and switches to FindDeviceActivity.
 */
package ee.calrirel.altimeter.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import ee.calrirel.altimeter.R
import ee.calrirel.altimeter.databinding.FragmentDeviceBinding
import ee.calrirel.altimeter.store
import ee.calrirel.altimeter.redux.observables.ObservableWrapper
import ee.calrirel.altimeter.redux.observables.observe
import ee.calrirel.altimeter.redux.observables.unsubscribe
import ee.calrirel.altimeter.states.AppState
import ee.calrirel.altimeter.states.FirmwareState
import ee.calrirel.altimeter.thunks.updateFirmwareWithBundledUpdateThunk
import ee.calrirel.altimeter.utils.AppPreferences
import ee.calrirel.altimeter.utils.Constants
import ee.calrirel.altimeter.utils.uiScope
import ee.calrirel.altimeter.utils.showAlertDialog

class DeviceFragment : Fragment(R.layout.fragment_device) {

    private lateinit var binding: FragmentDeviceBinding

    private lateinit var ctxt: Context
    private lateinit var firmwareWrapper : ObservableWrapper<FirmwareState>

    private lateinit var mainActivity : MainActivity

    /**
     * Read once when the fragment is constructed, and an empty string means no device is stored.
     */
    private val macAddress: String = AppPreferences.store.getString(Constants.DEVICE_MAC_ADDRESS, "") as String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentDeviceBinding.bind(view)

        ctxt = context ?: return
        // The host must be MainActivity, or the cast throws ClassCastException.
        mainActivity = activity as MainActivity

        initDeviceName()

        // handleFirmwareVersion runs on uiScope for each emitted FirmwareState. The wrapper is
        // kept so onDestroyView can unsubscribe.
        firmwareWrapper = store.state
            .observe(AppState::firmwareState)
            .subscribeOn(uiScope, ::handleFirmwareVersion)

        binding.updateButton.setOnClickListener(this::handleFirmwareUpdate)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.title = getString(R.string.title_device)

        mainActivity.attachToolbar(binding.toolbarLayout.toolbar)
    }

    /**
     * Initializes device name.
     */
    private fun initDeviceName() {
        if (macAddress.isNotEmpty()) {
            val name = macAddress.replace(":", "")
            val nameLen = 6
            // For "AA:BB:CC:DD:EE:FF", name becomes "AABBCCDDEEFF", and the last six characters
            // give "DDEEFF".
            val macAddressName = name.slice((name.count() - nameLen) until name.count())
            binding.device = "VOG-Altimeter [ID:${macAddressName}]"
        }
    }

    fun handleFirmwareVersion(state: FirmwareState){
        state.currentVersion?.let {
            // The text changes only when a version is present, and otherwise the previous text
            // stays.
            binding.firmware = "Firmware: ${it.getHumanValue()}"
        }
        // The button is hidden on every emission, whatever the version.
        binding.updateButton.visibility = View.GONE
    }

    private fun handleFirmwareUpdate(view: View){
        // The thunk receives the activity's connection manager to reach the device.
        store.dispatch(updateFirmwareWithBundledUpdateThunk(mainActivity.connectionManager))
    }

    /**
     * Called when creating menu items.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first stops items already in the menu from appearing next to this fragment's
        // items.
        menu.clear()
        inflater.inflate(R.menu.menu_device, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Called when menu item is selected.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.item_forgot_device -> {
                // The trailing block is the callback handed to showAlertDialog, and it calls
                // forgetDevice.
                showAlertDialog(mainActivity, null,
                    getString(R.string.cancel),
                    getString(R.string.unpair),
                    getString(R.string.confirm_forgot),
                    null) {
                    forgetDevice()
                }
                // This return exits onOptionsItemSelected directly, reporting the item as handled.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Forgets device - clears the stored device data and
     * shows the device selection view.
     */
    private fun forgetDevice() {
        // Empty strings are what initDeviceName treats as no stored device.
        AppPreferences.set("",  Constants.CURRENT_DEVICE_FW)
        AppPreferences.set("",  Constants.DEVICE_MAC_ADDRESS)

        val intent = Intent(activity, FindDeviceActivity::class.java)
        startActivity(intent)
        // Finishing the host stops Back from returning to this screen.
        activity?.finish()
    }


    override fun onDestroyView() {
        // Stops firmware updates from reaching handleFirmwareVersion once the bound view is gone.
        unsubscribe(
            firmwareWrapper
        )

        super.onDestroyView()
    }
}
