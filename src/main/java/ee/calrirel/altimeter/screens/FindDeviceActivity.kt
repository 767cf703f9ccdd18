/*
 * Finds the altimeter over Bluetooth LE and hands it on to MainActivity. onCreate asks for runtime
 * permissions: location before Android S, Bluetooth scan and connect from S on. Once they are
 * granted, startBleScan runs a low-latency scan filtered by the device name, and results arrive in
 * scanCallback. A match is kept on the application object, its address is saved to preferences,
 * the scan stops and MainActivity opens. forgetDevice clears the saved address and firmware, then
 * restarts this screen so the next scan pairs from scratch.
 */
package ee.calrirel.altimeter.screens

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import ee.calrirel.altimeter.AltimeterApplication
import ee.calrirel.altimeter.R
import ee.calrirel.altimeter.databinding.ActivityFindDeviceBinding
import ee.calrirel.altimeter.utils.AppPreferences
import ee.calrirel.altimeter.utils.Constants
import ee.calrirel.altimeter.utils.checkPermission
import ee.calrirel.altimeter.utils.showAlertDialog

class FindDeviceActivity : AppCompatActivity() {
    /**
     * Request codes that tell apart the permission, Bluetooth-enable and location-settings results
     * coming back to this activity.
     */
    private val REQUEST_CODE_PERMISSION = 2346
    private val REQUEST_BLE = 2347
    private val REQUEST_GPS = 2348
    private lateinit var binding: ActivityFindDeviceBinding
    private lateinit var locationManager: LocationManager

    private val scanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .build()
    /**
     * Read from preferences once, when the activity object is built. It is overwritten in memory
     * when a device is paired, so later results in the same scan are compared with the new
     * address.
     */
    private var deviceAddress: String = AppPreferences.store.getString(Constants.DEVICE_MAC_ADDRESS, "") as String
    private fun getBluetoothAdapter(): BluetoothAdapter {
        return (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }

    private fun getBleScanner(): BluetoothLeScanner? {
        return getBluetoothAdapter().bluetoothLeScanner
    }


    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            Log.i("###", "Found device with rssi: ${result.rssi}")
            // Filter by default rssi if no device address is saved yet.
            // If there is a saved address, just pair with that device
            if (deviceAddress.isEmpty() && !(result.rssi >= -55 && result.rssi <= 0)) {
                // Example: with nothing saved, a result at -70 dBm is dropped here, while one at
                // -50 dBm goes on to pairing.
                return
            }

            val device = result.device
            val deviceName = device.name ?: "Unnamed"
            Log.i("@@@", "Found BLE device! Name: $deviceName, address: ${device.address}")

            // needsToPair holds only when both the name and the saved address match.
            // isInitialPairing accepts whatever passed the signal check above.
            val isAltimeter = device.name == Constants.DEVICE_NAME
            val needsToPair = isAltimeter && deviceAddress == device.address
            val isInitialPairing = deviceAddress.isEmpty()


            if (needsToPair || isInitialPairing) {
                // Kept on the application object, so the device outlives this activity once it
                // finishes.
                AltimeterApplication.instance.bluetoothDevice = device
                // The scan stops before navigating, so results still queued cannot pair or open
                // MainActivity a second time.
                stopBleScan()
                deviceAddress = device.address
                AppPreferences.set(device.address, Constants.DEVICE_MAC_ADDRESS)


                startActivity(Intent(this@FindDeviceActivity, MainActivity::class.java))
                finish()
            }
        }

        // Only reports the failure. Nothing here retries, and a new scan starts only through
        // startBleScan.
        override fun onScanFailed(errorCode: Int) {
            Toast.makeText(this@FindDeviceActivity, "Scan failed", Toast.LENGTH_SHORT).show()
            Log.e("@@@", "onScanFailed: code $errorCode")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFindDeviceBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Forgetting asks for confirmation first, because it wipes the saved address and firmware
        // value.
        binding.forgetDeviceButton.setOnClickListener {
            showAlertDialog(
                this,
                negativeButtonText = getString(R.string.cancel),
                positiveButtonText = getString(R.string.unpair),
                message = getString(R.string.confirm_forgot)
            ) {
                forgetDevice()
            }
        }

        // The forget button appears 5000 ms after the screen is created.
        Handler().postDelayed({
            binding.forgetDeviceButton.visibility = View.VISIBLE
        }, 5000)

        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager

        checkPermissions()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, on all Android versions, including after returning from location
        // settings. The check in checkPermissions, by contrast, runs only before S.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showAlertDialog(
                this,
                title = getString(R.string.go_to_settings),
                negativeButtonText = "",
                message = getString(R.string.needs_to_turn_on_gps)
            ) {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }
    }

    override fun onDestroy() {
        // A scan left running would keep calling this finished screen.
        stopBleScan()
        super.onDestroy()
    }

    /*
    BLE methods
     */
    private fun startBleScan() {
        // If Bluetooth is off, the system is asked to enable it. The answer comes back through
        // onActivityResult, which calls this method again. Meanwhile the check below fails and no
        // scan starts now.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

            startActivityForResult(enableBtIntent, REQUEST_BLE)

            Toast.makeText(this, "Please turn on Bluetooth first", Toast.LENGTH_LONG).show()
        }

        if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
            // Before S, scanning also needs location switched on. From S on, the location check is
            // skipped.
            if (!locationRequired() || locationEnabled()) {
                val filter = ScanFilter.Builder().setDeviceName(Constants.DEVICE_NAME)
                Log.i("@@@", "BLE Scanner is ${getBleScanner()}")
                // With Bluetooth off the scanner is null, and no scan starts. The filter passes
                // only devices advertising Constants.DEVICE_NAME.
                getBleScanner()?.startScan(listOf(filter.build()), scanSettings, scanCallback)
                Log.i("@@@", "Start scan")
                AltimeterApplication.instance.isScanning = true
            }
        }
    }

    private fun stopBleScan() {
        // Stopping needs the same callback instance that started the scan. With Bluetooth off
        // there is no scanner and no scan.
        getBleScanner()?.stopScan(scanCallback)
        Log.i("@@@", "Stop scan")
        AltimeterApplication.instance.isScanning = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK restarts scanning after the Bluetooth request. The location settings
        // screen never returns RESULT_OK, so any return from it tries again, and startBleScan checks
        // that location is now on.
        if (requestCode == REQUEST_BLE && resultCode == RESULT_OK) {
            Log.i("@@@", "Requested BLE with resultCode: $resultCode, data: $intent")
            startBleScan()
        } else if (requestCode == REQUEST_GPS) {
            startBleScan()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun checkPermissions() {
        // Before S, the location dialog does not block. The permission request below runs while
        // the dialog is showing. Cancelling calls checkPermissions again, so the dialog returns
        // while location is still off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (!locationEnabled()) {
                showAlertDialog(
                    this,
                    negativeButtonText = getString(R.string.cancel),
                    message = getString(R.string.needs_to_turn_on_gps),
                    onNegative = { checkPermissions() },
                    onPositive = {
                        val intent = Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        ).putExtra("enabled", true)
                        startActivityForResult(
                            intent,
                            REQUEST_GPS
                        )
                    })
            }
            val permissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            // When both permissions are already held, scanning starts now. Otherwise the answer
            // arrives in onRequestPermissionsResult.
            if (!checkPermission(this, *permissions)) ActivityCompat.requestPermissions(
                this,
                permissions,
                REQUEST_CODE_PERMISSION
            ) else startBleScan()
        } else {
            // From S on, BLUETOOTH_SCAN and BLUETOOTH_CONNECT replace the location permissions. No
            // location-on check runs in this branch.
            val permissions = arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            )
            if (!checkPermission(this, *permissions)) ActivityCompat.requestPermissions(
                this,
                permissions,
                REQUEST_CODE_PERMISSION
            ) else startBleScan()
        }
    }

    private fun locationEnabled(): Boolean {
        // Uses its own LocationManager lookup instead of the field, so it works before onCreate
        // sets that field.
        val mgr = getSystemService(LOCATION_SERVICE) as LocationManager

        return try {
            mgr.isProviderEnabled(
                LocationManager.GPS_PROVIDER
            )
        } catch (error: Throwable) {
            // Any error while querying the provider counts as location being off, which blocks
            // scanning before S.
            false
        }
    }

    /**
     * True only below Android S, matching the branch in checkPermissions.
     */
    private fun locationRequired(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A grant runs the whole check again, which starts the scan. A denial is not asked again,
        // since a permanent one would be answered at once, over and over.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) checkPermissions()
    }

    /**
     * Public, and also reached from the confirmation dialog in onCreate.
     */
    fun forgetDevice() {
        // The running scan would still pair the forgotten device, so it stops first.
        stopBleScan()
        // The firmware value is cleared along with the address, so nothing from the old device
        // carries over.
        AppPreferences.set("", Constants.CURRENT_DEVICE_FW)
        AppPreferences.set("", Constants.DEVICE_MAC_ADDRESS)
        // A fresh instance reads the now-cleared address when it is built. Its scan then takes the
        // first nearby device within the signal range.
        startActivity(Intent(this, FindDeviceActivity::class.java))
        finish()
    }
}
