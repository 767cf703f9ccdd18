package ee.calrirel.altimeter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ee.calrirel.altimeter.host.AndroidHost
import ee.calrirel.altimeter.host.StandInAltimeter
import ee.calrirel.altimeter.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AltitudesTabTest {
    @Before
    fun reset() = resetProcessState()

    /**
     * Register r of 0x46 is bit r % 8 of byte 19 - r / 8. A 5.x device holds its active list there
     * too, flag i in register i.
     */
    private fun registerBit(register: ByteArray, r: Int) = (register[19 - r / 8].toInt() shr (r % 8)) and 1 == 1

    private fun rows(main: Activity) = main.findViewById<RecyclerView>(R.id.list).children.toList()

    private fun row(main: Activity, text: String) =
        rows(main).first { it.findViewById<TextView>(R.id.altitudeTV).text == text }

    private fun rowTexts(main: Activity) = rows(main).map { it.findViewById<TextView>(R.id.altitudeTV).text.toString() }

    private fun enabled(text: String, up: Boolean = false) =
        store.state.altitudeState.altitudes.first { it.altitudeString == text && it.isUp == up }.enabled

    @Test
    fun togglesHidesAndEnablesRowsOfA4xAltimeter() {
        // Meters (register 159), with 6000 m (register 38) and 50 m (register 66) enabled
        val register = ByteArray(20).also { it[0] = 0x80.toByte(); it[15] = 0x40; it[11] = 0x04 }
        val altimeter = StandInAltimeter(firmwareMajor = 4, firmwareMinor = 9, battery = 128, register46 = register)
        val main = AndroidHost.startWith(altimeter)
        AndroidHost.runUntil(50) { false }
        assertTrue("50 %" in AndroidHost.visibleTexts(main.findViewById(R.id.content)))
        assertEquals("6000 meters", rowTexts(main).first())

        // Tapping 5000 m (register 40) enables it on the device
        row(main, "5000 meters").performClick()
        assertTrue(AndroidHost.runUntil { registerBit(altimeter.register46, 40) })
        assertTrue(enabled("5000 meters"))

        // Show hidden rows, then hide 5500 m (register 39) with its eye: kept in preferences
        shadowOf(main).clickMenuItem(R.id.item_visibility)
        AndroidHost.runUntil(50) { false }
        val eye = row(main, "5500 meters").findViewById<View>(R.id.visibilityIV)
        assertTrue(eye.isShown)
        eye.performClick()
        AndroidHost.runUntil(50) { false }
        assertFalse(AppPreferences.store.getBoolean("visibility_altitude39", true))

        // Hide the hidden rows again: 5500 m leaves the list
        shadowOf(main).clickMenuItem(R.id.item_visibility)
        AndroidHost.runUntil(50) { false }
        assertFalse("5500 meters" in rowTexts(main))

        // Enable all: every visible row is enabled on the device, the hidden one is not
        shadowOf(main).clickMenuItem(R.id.item_enabled)
        assertTrue(AndroidHost.runUntil { registerBit(altimeter.register46, 65) })
        assertTrue((38..66).filter { it != 39 }.all { registerBit(altimeter.register46, it) })
        assertFalse(registerBit(altimeter.register46, 39))
        assertTrue(registerBit(altimeter.register46, 159))
    }

    @Test
    fun togglesAndHidesRowsOfA5xAltimeter() {
        val altimeter = StandInAltimeter(firmwareMajor = 5, firmwareMinor = 7)
        val main = AndroidHost.startWith(altimeter)
        AndroidHost.runUntil { altimeter.register46.any { it != 0.toByte() } }
        AndroidHost.runUntil(50) { false }
        assertFalse(enabled("1000 meters", up = true))

        // With hidden rows shown, tapping the up row 1000 m (flag 82) enables and shows it
        shadowOf(main).clickMenuItem(R.id.item_visibility)
        AndroidHost.runUntil(50) { false }
        assertEquals(listOf("300 meters", "450 meters", "1000 meters"), rowTexts(main).take(3))
        rows(main)[2].performClick()
        assertTrue(AndroidHost.runUntil { registerBit(altimeter.register46, 82) && enabled("1000 meters", up = true) })

        // Hiding the down row 4000 m (flag 4) saves it in the v50 list and disables it on the device
        rows(main)[5].findViewById<View>(R.id.visibilityIV).performClick()
        assertTrue(AndroidHost.runUntil { !registerBit(altimeter.register46, 4) })
        val saved = AppPreferences.store.getString("visibility_altitudes_en_meters_v50", "")!!
        assertFalse(saved.removeSurrounding("[", "]").split(",")[4].trim().toBoolean())
    }
}
