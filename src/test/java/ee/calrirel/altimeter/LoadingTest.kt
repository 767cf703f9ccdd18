/*
 * Tests that loading a StandInAltimeter fills the store (firmware, device, settings and altitude
 * states), titles the jumps tab with the jump count, and hides the loading spinner when done. A
 * 4.x device is read through the bit layout of register 0x46, and a 5.x device through its
 * altitude table. A third test follows MainActivity scanning for an unknown altimeter: it stops
 * the scan when the screen stops, and on return asks for Bluetooth to be enabled before scanning
 * again.
 */
package ee.calrirel.altimeter

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import ee.calrirel.altimeter.host.AndroidHost
import ee.calrirel.altimeter.host.StandInAltimeter
import ee.calrirel.altimeter.models.VolumeAndLanguage
import ee.calrirel.altimeter.screens.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoadingTest {
    @Before
    fun reset() = resetProcessState()

    /**
     * Relies on layout order: the spinner is the second child of the content view's parent.
     */
    private fun loadingSpinner(main: Activity): View = (main.findViewById<View>(R.id.content).parent as ViewGroup).getChildAt(1)

    private fun jumpsTabTitle(main: Activity) =
        main.findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.navigation_jumps).title.toString()

    @Test
    fun loadsA4xAltimeterFromRegister46() {
        // Register 159 set: meters; registers 38 (6000 m) and 66 (50 m) enabled
        val register = ByteArray(20).also { it[0] = 0x80.toByte(); it[15] = 0x40; it[11] = 0x04 }
        // The raw battery of 128 is expected as 50 below.
        val altimeter = StandInAltimeter(firmwareMajor = 4, firmwareMinor = 9, battery = 128, jumps = 300,
            otherLanguageTitle = "Eesti", volume = 2, language = 1, units = 0, register46 = register)
        val main = AndroidHost.startWith(altimeter)

        val state = store.state
        assertEquals("4.9", state.firmwareState.currentVersion!!.getHumanValue())
        assertEquals(50, state.deviceState.battery)
        assertEquals(300, state.deviceState.jumpsCount)
        assertEquals("Eesti", state.settingsState.otherLanguageTitle)
        // Volume 2, language 1 and units 0 come back as a VolumeAndLanguage.
        assertEquals(VolumeAndLanguage(2, 1, 0), state.settingsState.volumeAndLanguage)
        // For 4.x the unit comes from the meters bit in byte 0 of the register, not from the units
        // argument.
        assertTrue(state.settingsState.unit)
        val altitudes = state.altitudeState.altitudes
        // The meters list has 29 altitudes; only the two whose bits are set are enabled.
        assertEquals(29, altitudes.size)
        assertEquals(listOf("6000 meters", "50 meters"), altitudes.filter { it.enabled }.map { it.altitudeString })
        assertEquals("300 jumps", jumpsTabTitle(main))
        assertEquals(View.GONE, loadingSpinner(main).visibility)
    }

    @Test
    fun loadsA5xAltimeterFromThe0x17Table() {
        val altimeter = StandInAltimeter(firmwareMajor = 5, firmwareMinor = 7, battery = 255, jumps = 12,
            otherLanguageTitle = null, units = 1, table = StandInAltimeter.table(300, 450, 1000, 2000, 4000))
        AndroidHost.grantAll()
        altimeter.advertise(-45)
        val pairing = AndroidHost.launch()
        var main: Activity? = null
        // The elvis keeps the first activity that follow returns, so pairing is no longer followed
        // once MainActivity is up.
        AndroidHost.runUntil { main = main ?: AndroidHost.follow(pairing); main != null }
        // The spinner shows until loading ends.
        assertEquals(View.VISIBLE, loadingSpinner(main!!).visibility)
        AndroidHost.runUntil(done = AndroidHost::hasLoaded)

        val state = store.state
        assertEquals("5.7", state.firmwareState.currentVersion!!.getHumanValue())
        // The raw battery of 255 is expected as 100.
        assertEquals(100, state.deviceState.battery)
        assertEquals(null, state.settingsState.otherLanguageTitle)
        // Up rows come in table order and down rows in reverse order; here the three highest up
        // rows are off by default.
        assertEquals(
            listOf("300 meters" to true, "450 meters" to true, "1000 meters" to false, "2000 meters" to false,
                "4000 meters" to false, "4000 meters" to true, "2000 meters" to true, "1000 meters" to true,
                "450 meters" to true, "300 meters" to true),
            state.altitudeState.altitudes.map { it.altitudeString to it.enabled })
        assertEquals(listOf(true, true, true, true, true, false, false, false, false, false),
            state.altitudeState.altitudes.map { it.isUp })
        // The first reading of a 5.x table writes the default active list back to register 0x46
        AndroidHost.runUntil { altimeter.register46.any { it != 0.toByte() } }
        assertTrue(altimeter.register46.any { it != 0.toByte() })
        assertEquals("12 jumps", jumpsTabTitle(main!!))
        assertEquals(View.GONE, loadingSpinner(main!!).visibility)
    }

    @Test
    fun theMainScreenScansForAnAltimeterItDoesNotKnowYetAndConnects() {
        AndroidHost.grantAll()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // The shadow scanner's callbacks show whether a scan is running.
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        // Setting up the screen starts exactly one scan.
        assertEquals(1, scanner.scanCallbacks.size)
        // Leaving the screen stops the scan
        screen.stop()
        assertTrue(scanner.scanCallbacks.isEmpty())

        // Coming back with Bluetooth off: the screen asks for it and scans once the user has turned it on
        shadowOf(adapter).setEnabled(false)
        screen.start()
        assertTrue(scanner.scanCallbacks.isEmpty())
        // The request for Bluetooth is made with startActivityForResult and ACTION_REQUEST_ENABLE.
        val enable = shadowOf(main).peekNextStartedActivityForResult().intent
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.action)
        // The altimeter advertises before the result arrives, so the scan started by the result
        // can find it.
        StandInAltimeter().advertise(-45)
        shadowOf(adapter).setEnabled(true)
        shadowOf(main).receiveResult(enable, Activity.RESULT_OK, null)
        // What the scan finds is connected to and loaded
        assertTrue(AndroidHost.runUntil(done = AndroidHost::hasLoaded))
        assertEquals(View.GONE, loadingSpinner(main).visibility)
    }
}
