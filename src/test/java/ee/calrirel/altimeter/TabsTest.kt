/*
 * Tests the jumps, settings and device tabs of MainActivity after AndroidHost.startWith has paired
 * and loaded a StandInAltimeter, checking that edits reach the device, the store and the screen.
 * open() selects a tab, waits briefly and returns the fragment's root view from R.id.content. ok()
 * confirms the latest AlertDialog, and choose() clicks a toggle button and waits until the device
 * shows the expected values. On 5.x, volume, language and units are written as one two-byte value.
 * On 4.x, units are written through register 0x46, apart from volume and language.
 */
package ee.calrirel.altimeter

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButtonToggleGroup
import ee.calrirel.altimeter.actions.UpdateOtherLanguageTitleAction
import ee.calrirel.altimeter.host.AndroidHost
import ee.calrirel.altimeter.host.StandInAltimeter
import ee.calrirel.altimeter.screens.FindDeviceActivity
import ee.calrirel.altimeter.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The jumps, settings and device tabs against the stand-in altimeter (J5, J6, J7). */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    @Before
    fun reset() = resetProcessState()

    private fun open(main: Activity, tab: Int): View {
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = tab
        // The short wait lets the fragment transaction commit before the content view is read.
        AndroidHost.runUntil(50) { false }
        return main.findViewById<ViewGroup>(R.id.content).getChildAt(0)
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun ok() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Gives the confirmed dialog's work time to run.
        AndroidHost.runUntil(10) { false }
    }

    @Test
    fun jumpsAreEditedOnTheDevice() {
        val altimeter = StandInAltimeter(jumps = 128)
        val main = AndroidHost.startWith(altimeter)
        open(main, R.id.navigation_jumps)

        shadowOf(main).clickMenuItem(R.id.item_jumps)
        // The dialog's view is the EditText, pre-filled with the current count.
        val field = shadowOf(latestDialog()).view as EditText
        assertEquals("128", field.text.toString())
        field.setText("312")
        ok()
        // The count reaches the store only after the device has been written.
        assertTrue(AndroidHost.runUntil { store.state.deviceState.jumpsCount == 312 })
        assertEquals(312, altimeter.jumps)
        assertEquals("312 jumps",
            main.findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.navigation_jumps).title.toString())

        shadowOf(main).clickMenuItem(R.id.item_jumps)
        (shadowOf(latestDialog()).view as EditText).setText("12a")
        ok()
        assertEquals("Wrong value", ShadowToast.getTextOfLatestToast())
        AndroidHost.runUntil(100) { false }
        assertEquals(312, altimeter.jumps)
    }

    /** The settings screen's blocks, in layout order: units, volume, language. */
    private fun groups(settings: View) = (1..3).map {
        (settings as ViewGroup).getChildAt(it).findViewById<MaterialButtonToggleGroup>(R.id.toggleGroup)
    }

    private fun choose(group: MaterialButtonToggleGroup, button: Int, deviceHas: () -> Boolean) {
        group.findViewById<Button>(button).performClick()
        assertTrue(AndroidHost.runUntil(done = deviceHas))
        // The extra wait lets the screen settle after the device write, before the next choice is
        // made.
        AndroidHost.runUntil(50) { false }
    }

    @Test
    fun settingsShowAndWriteA5xDevicesVolumeLanguageAndUnits() {
        val altimeter = StandInAltimeter(firmwareMajor = 5, firmwareMinor = 7, volume = 1, language = 0, units = 1)
        val main = AndroidHost.startWith(altimeter)
        val (units, volume, language) = groups(open(main, R.id.navigation_settings))
        // Units 1, volume 1 and language 0 check the first, second and first buttons.
        assertEquals(listOf(R.id.firstButton, R.id.secondButton, R.id.firstButton),
            listOf(units, volume, language).map { it.checkedButtonId })
        assertEquals("Eesti", language.findViewById<Button>(R.id.thirdButton).text.toString())

        // Byte 0 holds volume (third button gives 2); byte 1 holds units in its high nibble and
        // language in its low nibble. So 0x10 becomes 0x11 when language moves to the third
        // button, and 0x01 when units do.
        choose(volume, R.id.thirdButton) { altimeter.volumeLanguageBytes.contentEquals(byteArrayOf(2, 0x10)) }
        choose(language, R.id.thirdButton) { altimeter.volumeLanguageBytes.contentEquals(byteArrayOf(2, 0x11)) }
        choose(units, R.id.thirdButton) { altimeter.volumeLanguageBytes.contentEquals(byteArrayOf(2, 0x01)) }
        assertEquals(listOf(R.id.thirdButton, R.id.thirdButton, R.id.thirdButton),
            listOf(units, volume, language).map { it.checkedButtonId })
    }

    @Test
    fun settingsOfA4xDeviceWriteVolumeAndLanguageApartFromUnits() {
        val meters = ByteArray(20).also { it[0] = 0x80.toByte() }
        val altimeter = StandInAltimeter(firmwareMajor = 4, firmwareMinor = 9, volume = 0, language = 1, register46 = meters)
        val main = AndroidHost.startWith(altimeter)
        val (units, volume, language) = groups(open(main, R.id.navigation_settings))
        // Meters, volume 0 and language 1 check the first, first and third buttons.
        assertEquals(listOf(R.id.firstButton, R.id.firstButton, R.id.thirdButton),
            listOf(units, volume, language).map { it.checkedButtonId })

        // On 4.x the pair is volume then language: the second volume button gives 1, and language
        // stays 1.
        choose(volume, R.id.secondButton) { altimeter.volumeLanguageBytes.contentEquals(byteArrayOf(1, 1)) }
        // Feet clear register 159 of 0x46
        choose(units, R.id.thirdButton) { altimeter.register46[0].toInt() and 0x80 == 0 }
        assertFalse(store.state.settingsState.unit)
    }

    @Test
    fun withoutAnOtherLanguageTitleTheLanguageButtonsAreDisabledUntilOneArrives() {
        val altimeter = StandInAltimeter(otherLanguageTitle = null)
        val main = AndroidHost.startWith(altimeter)
        val (_, volume, language) = groups(open(main, R.id.navigation_settings))
        // Without a title the third button shows "* * *" and every language button is disabled.
        assertEquals("* * *", language.findViewById<Button>(R.id.thirdButton).text.toString())
        assertTrue((0 until language.childCount).none { language.getChildAt(it).isEnabled })

        // The title is dispatched straight to the store; a volume write is then waited on before
        // the language buttons are checked again.
        store.dispatch(UpdateOtherLanguageTitleAction("Eesti"))
        choose(volume, R.id.thirdButton) { altimeter.volumeLanguageBytes[0] == 2.toByte() }
        assertEquals("Eesti", language.findViewById<Button>(R.id.thirdButton).text.toString())
        assertTrue((0 until language.childCount).all { language.getChildAt(it).isEnabled })
    }

    @Test
    fun deviceTabShowsTheAltimeterAndForgetsIt() {
        val main = AndroidHost.startWith(StandInAltimeter(address = "C4:7F:51:0A:1B:2C", firmwareMajor = 5, firmwareMinor = 7))
        val texts = AndroidHost.visibleTexts(open(main, R.id.navigation_device))
        // The ID is the last three bytes of the address without colons.
        assertTrue(texts.toString(), "VOG-Altimeter [ID:0A1B2C]" in texts && "Firmware: 5.7" in texts)

        shadowOf(main).clickMenuItem(R.id.item_forgot_device)
        ok()
        assertEquals("", AppPreferences.store.getString("device_mac_address", null))
        assertEquals("", AppPreferences.store.getString("current_device_fw", null))
        // Forgetting clears both keys to "" and starts FindDeviceActivity while the main screen
        // finishes.
        assertEquals(FindDeviceActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }
}
