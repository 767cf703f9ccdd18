/*
 * Tests how the app handles firmware versions, using a StandInAltimeter that AndroidHost pairs and
 * loads, and checks the results in store.state.firmwareState. A device below the bundled version
 * records the bundled version. A device at or above it instead sends its version to an
 * UpdateServer, and the answer is kept only when it is newer. serve() starts a server keyed by
 * device address and points the app at it through the altimeter.update.url system property;
 * stopServer closes it and clears the property after every test. runUntil returns whether its
 * condition came true within an optional time limit, so runUntil(n) { false } is simply a wait.
 */
package ee.calrirel.altimeter

import android.app.AlertDialog
import ee.calrirel.altimeter.host.AndroidHost
import ee.calrirel.altimeter.host.StandInAltimeter
import ee.calrirel.altimeter.host.UpdateServer
import ee.calrirel.altimeter.models.DeviceVersion
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FirmwareTest {
    /**
     * The server's version map has this address as its only key, so tests that expect an answer
     * build their StandInAltimeter with it.
     */
    private val address = "C4:7F:51:0A:1B:2C"
    /**
     * Kept in a field so stopServer can close it even when the test fails part way.
     */
    private var server: UpdateServer? = null

    @Before
    fun reset() = resetProcessState()

    @After
    fun stopServer() {
        server?.close()
        System.clearProperty("altimeter.update.url")
    }

    /**
     * The property is set only after the server exists, because its url is known only then.
     */
    private fun serve(newest: String) = UpdateServer(mapOf(address to newest)).also {
        server = it
        System.setProperty("altimeter.update.url", it.url)
    }

    private fun firmware() = store.state.firmwareState

    @Test
    fun aDeviceBelowTheBundledVersionStoresTheBundledVersion() {
        // Version 5.0 is below the bundled 5.1 that the next assertion expects.
        AndroidHost.startWith(StandInAltimeter(firmwareMajor = 5, firmwareMinor = 0))
        assertTrue(AndroidHost.runUntil { firmware().bundledVersion != null })
        assertEquals("5.1", firmware().bundledVersion!!.getHumanValue())
    }

    @Test
    fun aDeviceAtTheBundledVersionAsksTheServerInstead() {
        // The device equals the bundled version, so the server is asked and bundledVersion stays
        // null.
        val server = serve("5.1")
        AndroidHost.startWith(StandInAltimeter(address = address, firmwareMajor = 5, firmwareMinor = 1))
        assertTrue(AndroidHost.runUntil { server.askedVersions.isNotEmpty() })
        assertNull(firmware().bundledVersion)
    }

    @Test
    fun landingElevationsComeWith5_7AndEveryLaterVersion() {
        // 6.0 is above the 5.7 threshold in the test name and 5.6 is below it.
        assertTrue(DeviceVersion("6.0").hasLandingElevations)
        assertFalse(DeviceVersion("5.6").hasLandingElevations)
    }

    @Test
    fun aNewerDeviceStoresANewerRemoteVersion() {
        val server = serve("5.9")
        AndroidHost.startWith(StandInAltimeter(address = address, firmwareMajor = 5, firmwareMinor = 7))
        assertTrue(AndroidHost.runUntil { firmware().downloadedVersion != null })
        assertEquals("5.9", firmware().downloadedVersion!!.getHumanValue())
        // The version goes to the server as zero-padded three-digit parts: 5.7 is sent as
        // "005.007".
        assertEquals("005.007", server.askedVersions[address])
        assertNull(firmware().bundledVersion)
    }

    @Test
    fun aRemoteVersionThatIsNotNewerIsNotStored() {
        val server = serve("5.7")
        AndroidHost.startWith(StandInAltimeter(address = address, firmwareMajor = 5, firmwareMinor = 7))
        assertTrue(AndroidHost.runUntil { server.askedVersions.isNotEmpty() })
        // The condition is never true, so this waits the full period and gives a late store write
        // time to appear before the null check.
        AndroidHost.runUntil(500) { false }
        assertNull(firmware().downloadedVersion)
    }

    @Test
    fun anUnreachableServerGivesTheErrorShownOnTheMainScreen() {
        // Closing the server at once leaves the property pointing at an address where nothing
        // listens.
        serve("5.9").close()
        val main = AndroidHost.startWith(StandInAltimeter(address = address, firmwareMajor = 5, firmwareMinor = 7))
        // An unreachable server shows up as an error tagged with the main activity's
        // localClassName, with an empty message, followed by a shown dialog.
        assertTrue(AndroidHost.runUntil { store.state.errorState.tag == main.localClassName })
        assertEquals("", store.state.errorState.message)
        AndroidHost.runUntil(100) { false }
        assertTrue(ShadowDialog.getShownDialogs().any { it.isShowing })
    }

    @Test
    fun brokenFirmwareIsReplacedWithTheBundledImage() {
        serve("5.1")
        // Version 255.255 is what makes firmwareState.isBroken true in this test.
        val altimeter = StandInAltimeter(address = address, firmwareMajor = 255, firmwareMinor = 255)
        AndroidHost.grantAll()
        // A -45 signal is strong enough to be paired when no address is saved; PairingTest shows
        // that -70 is ignored.
        altimeter.advertise(-45)
        val pairing = AndroidHost.launch()
        // Finds the most recent AlertDialog whose positive button reads "Update".
        fun updateDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .lastOrNull { it.getButton(AlertDialog.BUTTON_POSITIVE)?.text == "Update" }
        // follow(pairing) is called on each poll so that the activity started after pairing gets
        // going while the test waits for the dialog.
        AndroidHost.runUntil { AndroidHost.follow(pairing); updateDialog() != null }
        assertTrue(store.state.firmwareState.isBroken)

        updateDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The long limit covers sending the whole image to the device.
        assertTrue(AndroidHost.runUntil(60_000) { altimeter.firmwareFinished })
        val image = AltimeterApplication.instance.resources.openRawResource(R.raw.fw_005_001).readBytes()
        // Checks that the raw resource is the 57,600-byte image before comparing it byte for byte
        // with what the device received.
        assertEquals(57_600, image.size)
        assertArrayEquals(image, altimeter.receivedFirmware.toByteArray())
        // The update's caller hears of its success once, after the device has answered the finish
        fun reported() = ShadowLog.getLogsForTag("###").count { it.msg == "Reboot operation result: true" }
        assertTrue(AndroidHost.runUntil(1_000) { reported() > 0 })
        // Waiting again after the first report catches a second report of the same result, which
        // the count of exactly one would reject.
        AndroidHost.runUntil(200) { false }
        assertEquals(1, reported())
    }
}
