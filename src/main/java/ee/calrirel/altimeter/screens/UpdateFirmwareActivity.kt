/*
 * Drives a firmware update screen. onCreate inflates the layout and calls initControls, which
 * shows a loading view with a wait message and hides the progress bar and update button.
 * resetState switches to the ready state by showing the button, hiding the loading view and
 * zeroing both the progress and receivedTotalCount. Clicking the button shows the progress bar and
 * hides the button. It then reads the stored firmware version from the shared store and searches
 * the download cache directory for a firmware file through findLocalFirmware.
 */
package ee.calrirel.altimeter.screens

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ee.calrirel.altimeter.R
import ee.calrirel.altimeter.databinding.ActivityUpdateFirmwareBinding
import ee.calrirel.altimeter.models.DeviceVersion
import ee.calrirel.altimeter.store
import kotlinx.coroutines.runBlocking

class UpdateFirmwareActivity : AppCompatActivity() {
    private lateinit var binding: ActivityUpdateFirmwareBinding

    private var receivedTotalCount: Int = 0

    companion object {
        const val REQUEST_CODE = 777
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateFirmwareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after setContentView, because findViewById only finds these views once the layout
        // is attached.
        initControls()
    }

    private fun initControls() {
        findViewById<ProgressBar>(R.id.updateProgressBar).progress = 0
        findViewById<ProgressBar>(R.id.updateProgressBar).visibility = View.GONE

        findViewById<Button>(R.id.updateButton).visibility = View.GONE
        findViewById<Button>(R.id.updateButton).setOnClickListener(::onUpdateButtonClick)

        findViewById<TextView>(R.id.loadingTextView).text = resources.getString(R.string.app_wait)
        findViewById<LinearLayout>(R.id.loadingView).visibility = View.VISIBLE

        findViewById<TextView>(R.id.updateStatusTextView).text = ""
    }

    private fun resetState() {
        findViewById<ProgressBar>(R.id.updateProgressBar).progress = 0
        findViewById<ProgressBar>(R.id.updateProgressBar).visibility = View.GONE
        receivedTotalCount = 0

        findViewById<Button>(R.id.updateButton).visibility = View.VISIBLE
        findViewById<TextView>(R.id.updateStatusTextView).text = ""
        findViewById<LinearLayout>(R.id.loadingView).visibility = View.GONE
    }

    /**
     * Returns the absolute path of the picked file, or null when the download cache lists nothing;
     * the device version is parsed once and compared against each file.
     */
    private fun findLocalFirmware(currentVersion: String): String? {
        val deviceVersion = DeviceVersion(currentVersion)
        // listFiles gives null when the directory cannot be listed; that case and an empty
        // directory return null below.
        val files = Environment.getDownloadCacheDirectory().listFiles()
        if (!files.isNullOrEmpty()) {
            // Keeps the first file whose firmware is newer than the device's, else the first file
            var prevVersion = files.first()
            // With a single file the loop is skipped, and that file is returned even if it is not
            // newer.
            if (files.size != 1) {
                var prev = DeviceVersion(prevVersion).let {
                    // Newer as DeviceVersion orders versions, major first, e.g. device 4.9 and
                    // file 5.0.
                    it > deviceVersion
                }
                for ((pos, it) in files.withIndex()) {
                    if (pos != 0) {
                        val current = DeviceVersion(it).let { version ->
                            version > deviceVersion
                        }
                        // Booleans order false before true, so a file replaces the pick only while
                        // the pick is not newer; e.g. flags false, true, true choose the second
                        // file, and the third never wins.
                        if (prev < current) {
                            prevVersion = it
                            prev = current
                        }
                    }
                }
            }
            return prevVersion?.absolutePath
        }

        return null
    }

    private fun onUpdateButtonClick(view: View) {
        // runBlocking holds the calling thread until the block finishes.
        runBlocking<Unit> {
            findViewById<ProgressBar>(R.id.updateProgressBar).visibility = View.VISIBLE
            findViewById<Button>(R.id.updateButton).visibility = View.GONE

            // Falls back to the literal 004.000 when the preferences state holds no firmware
            // version string.
            val currentVersionString: String =
                store.state.prefState.deviceFirmwareVersionString ?: "004.000"
            findLocalFirmware(currentVersionString)
        }
    }
}
