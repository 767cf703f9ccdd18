/*
 * Gets Bluetooth, GPS location and the fine-location permission in place, then finds and connects
 * to the altimeter over BLE, with hooks for subclasses. checkPermissions runs from onCreate and
 * onStart. Once the permission is granted, initBLE calls onStartConnection and startBleScan.
 * startBleScan either scans for devices named Constants.DEVICE_NAME or connects to the device held
 * on AltimeterApplication. The first accepted scan result becomes that shared device, and its
 * address is saved to AppPreferences. The scan is then restarted so the known device gets
 * connected. onStop resets isConnecting, stops the scan and disconnects.
 */
package ee.calrirel.altimeter.screens

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import ee.calrirel.altimeter.AltimeterApplication
import ee.calrirel.altimeter.R
import ee.calrirel.altimeter.ble.AltimeterConnectionManager
import ee.calrirel.altimeter.utils.AppPreferences
import ee.calrirel.altimeter.utils.Constants
import ee.calrirel.altimeter.utils.checkPermission
import ee.calrirel.altimeter.utils.showAlertDialog

open class BaseActivity : AppCompatActivity() {

    /**
     * These request codes tell results apart in onRequestPermissionsResult and onActivityResult.
     */
    private val REQUEST_CODE_PERMISSION = 2589
    private val REQUEST_BLE = 2347
    private val REQUEST_GPS = 2348
    /**
     * Obtained on first use through getInstance with the application context.
     */
    val connectionManager: AltimeterConnectionManager by lazy {
        AltimeterConnectionManager.getInstance(
            applicationContext
        )
    }
    private val scanSettings = ScanSettings.Builder().apply {
        setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
    }.build()
    /**
     * Set when startBleScan starts connecting to a known device, and cleared in onStop. If the
     * checks in onCreate already began a connection, the onStart that follows returns early
     * instead of connecting again.
     */
    private var isConnecting: Boolean = false
    /**
     * Read once when the activity is created. While it is empty, the scan callback accepts any
     * device that passes the name filter and is close enough by signal strength.
     */
    private var deviceAddress: String = AppPreferences.get(Constants.DEVICE_MAC_ADDRESS, "")

    private fun getBluetoothAdapter(): BluetoothAdapter {
        val btManager = this.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        return btManager.adapter
    }

    /**
     * bluetoothLeScanner is null while Bluetooth is off, which is why stopBleScan calls it with ?.
     */
    private fun getBleScanner() = getBluetoothAdapter().bluetoothLeScanner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkPermissions()
    }

    /**
     * The subclass hook runs before any scan or connection attempt starts.
     */
    private fun initBLE() {
        onStartConnection()
        startBleScan()
    }

    private fun startBleScan() {
        // The scan flag and the device live on the application, so they are shared across
        // activities. A known device is connected directly.
        // With Bluetooth off there is no scanner; onActivityResult starts the scan once it is on.
        if (!AltimeterApplication.instance.isScanning && AltimeterApplication.instance.bluetoothDevice == null
            && getBluetoothAdapter().isEnabled) {
            val scanFilters = listOf(
                ScanFilter.Builder().apply {
                    setDeviceName(Constants.DEVICE_NAME)
                }.build()
            )

            // The filter matches only the advertised name; onScanResult then checks the address
            // and signal strength.
            getBleScanner().startScan(scanFilters, scanSettings, scanCallback)
            Log.i("@@@", "Start scan")
            AltimeterApplication.instance.isScanning = true
        } else {
            AltimeterApplication.instance.bluetoothDevice?.let {
                isConnecting = true
                Log.i("###", "INITIAL CONNECT...")
                connectionManager.connect(it) {
                    onGattServiceConnected(it)
                }
            }
        }
    }

    private fun stopBleScan() {
        getBleScanner()?.stopScan(scanCallback)
        Log.i("@@@", "Stop scan")
        AltimeterApplication.instance.isScanning = false
    }

    /**
     * Each check runs without waiting for the previous one, so initBLE can run while Bluetooth is
     * still off; startBleScan then neither scans nor connects unless a device is already known.
     */
    private fun checkPermissions() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            // The answer to the enable request arrives in onActivityResult under REQUEST_BLE.
            var turnOnBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(turnOnBtIntent, REQUEST_BLE);
            Toast.makeText(this, "Please turn on Bluetooth first", Toast.LENGTH_LONG).show()
        }


        // The positive button opens the location settings. The negative button runs the checks
        // again.
        if (!locationEnabled()) {
            //The GPS is off....let's prompt the user to turn it on
            showAlertDialog(
                this,
                message = getString(R.string.needs_to_turn_on_gps),
                negativeButtonText = getString(R.string.cancel),
                onNegative = {
                    checkPermissions()
                },
                onPositive = {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    intent.putExtra("enabled", true)
                    startActivity(intent)
                }
            )
        }

        var permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        var permissionsAreGranted = checkPermission(this, *permissions)
        if (!permissionsAreGranted) {
            // The answer arrives in onRequestPermissionsResult, and initBLE runs there only if the
            // permission was granted.
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION)
        } else {
            initBLE()
        }
    }

    /**
     * Any exception from the provider query is treated as location being off.
     */
    private fun locationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return try {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (e: Throwable) {
            false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_CODE_PERMISSION) {
            // A cancelled permission request yields empty results, so nothing is started in that
            // case.
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initBLE()
                }
            }
        }
    }

    /**
     * For both request codes the scan starts only on RESULT_OK; if the user declines, nothing is
     * started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_BLE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.i("@@@", "Requested BLE with resultCode: $resultCode, data: $intent")
                startBleScan()
            }
        } else if (requestCode == REQUEST_GPS) {
            if (resultCode == Activity.RESULT_OK) {
                startBleScan()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        Log.i("###", "onStart: isConnecting is ${isConnecting}")
        if (isConnecting) return
        checkPermissions()

        Log.i("###", "onStart: bluetooth device: ${AltimeterApplication.instance.bluetoothDevice}")
        // A known device is connected through the subclass hooks; otherwise startBleScan scans,
        // provided Bluetooth is on.
        AltimeterApplication.instance.bluetoothDevice?.let {
            onStartConnection()
            connectionManager.connect(it) {
                Log.i("###", "CONNECTION COMPLETION!!")
                onGattServiceConnected(it)
            }
        } ?: run {
            startBleScan()
        }
    }

    /**
     * No-op hooks: the first is called before a connection attempt, the second with the device
     * when connect reports completion.
     */
    open fun onStartConnection() {}
    open fun onGattServiceConnected(device: BluetoothDevice) {}

    override fun onPause() {
        super.onPause()
        Log.i("@@@", "BaseActivity onPause()")
    }

    override fun onStop() {
        Log.i("@@@", "BaseActivity onStop()")
        // Clearing the flag lets the next onStart run the checks and connect again.
        isConnecting = false
        // A scan still running is stopped too; onStart scans again when no device is known.
        stopBleScan()
        connectionManager.disconnect {

        }
        super.onStop()
    }

    override fun onDestroy() {
        Log.i("@@@", "BaseActivity onDestroy()")
        super.onDestroy()
    }

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            Log.i("###", "Found device with rssi: ${result.rssi}")
            // With no saved address, only results between -55 and 0 dBm get through. For example,
            // -70 is skipped and -50 is accepted.
            if (deviceAddress.isEmpty() && (result.rssi < -55 || result.rssi > 0)) {
                return
            }

            val device = result.device
            // With a saved address, both the name and the address must match; with none, any
            // result that passed the signal check is taken.
            if ((device.name == Constants.DEVICE_NAME && deviceAddress == device.address) || deviceAddress.isEmpty()) {
                val deviceName = device.name ?: "Unnamed"
                Log.i("###", "Found BLE device! Name: $deviceName, address: ${device.address}")


                // Stored before the scan restarts, so startBleScan takes its connect branch
                // instead of scanning again.
                AltimeterApplication.instance.bluetoothDevice = device
                stopBleScan()
                deviceAddress = device.address
                AppPreferences.set(deviceAddress, Constants.DEVICE_MAC_ADDRESS)
                // The device is known now, so this connects to it.
                startBleScan()
            }
        }

        // Only reports the failure with a toast and a log line that includes the error code.
        override fun onScanFailed(errorCode: Int) {
            Toast.makeText(this@BaseActivity, "Scan failed", Toast.LENGTH_SHORT).show()
            Log.e("@@@", "onScanFailed: code $errorCode")
        }
    }
}
