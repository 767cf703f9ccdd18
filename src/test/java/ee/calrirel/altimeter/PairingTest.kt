/*
 * Tests the pairing screen launched by AndroidHost, which chooses which advertising altimeter to
 * pair with. With no saved address it pairs with a close altimeter (-45 here) and ignores one at
 * -70. With a saved address it pairs only with that address, whatever the signal. Pairing saves
 * the address under device_mac_address, sets AltimeterApplication.bluetoothDevice and starts
 * MainActivity. Other tests cover the delayed forget button and how denied and granted Bluetooth
 * permissions are handled.
 */
package ee.calrirel.altimeter

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.view.View
import ee.calrirel.altimeter.host.AndroidHost
import ee.calrirel.altimeter.host.StandInAltimeter
import ee.calrirel.altimeter.screens.FindDeviceActivity
import ee.calrirel.altimeter.screens.MainActivity
import ee.calrirel.altimeter.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PairingTest {
    @Before
    fun reset() = resetProcessState()

    /**
     * The "" default makes an unset address and a cleared one look the same.
     */
    private fun savedAddress() = AppPreferences.store.getString("device_mac_address", "")

    @Test
    fun pairsWithTheFirstCloseAltimeterAndOpensTheMainScreen() {
        val altimeter = StandInAltimeter()
        val main = AndroidHost.startWith(altimeter)
        assertTrue(main is MainActivity)
        assertEquals(altimeter.address, savedAddress())
        assertEquals(altimeter.address, AltimeterApplication.instance.bluetoothDevice!!.address)
    }

    @Test
    fun ignoresAFarAltimeterWhenNoneIsSaved() {
        AndroidHost.grantAll()
        StandInAltimeter().advertise(rssi = -70)
        val pairing = AndroidHost.launch()
        // Waits the full two seconds; a far altimeter starts no activity and saves nothing.
        AndroidHost.runUntil(2_000) { false }
        assertNull(shadowOf(pairing).nextStartedActivity)
        assertEquals("", savedAddress())
    }

    @Test
    fun pairsOnlyWithTheSavedAddress() {
        AppPreferences.set("C4:7F:51:00:00:02", "device_mac_address")
        AndroidHost.grantAll()
        StandInAltimeter(address = "C4:7F:51:00:00:01").advertise(rssi = -40)
        // The saved address wins even though its -90 signal is much weaker than the other's -40.
        StandInAltimeter(address = "C4:7F:51:00:00:02").advertise(rssi = -90)
        val pairing = AndroidHost.launch()
        assertTrue(AndroidHost.runUntil { AltimeterApplication.instance.bluetoothDevice != null })
        assertEquals("C4:7F:51:00:00:02", AltimeterApplication.instance.bluetoothDevice!!.address)
        assertEquals(MainActivity::class.java.name, shadowOf(pairing).nextStartedActivity.component!!.className)
    }

    @Test
    fun forgetButtonShowsAfterFiveSecondsAndForgetsTheAltimeter() {
        AppPreferences.set("C4:7F:51:00:00:02", "device_mac_address")
        // Set so the test can check that forgetting clears the saved firmware too.
        AppPreferences.set("5.7", "current_device_fw")
        AndroidHost.grantAll()
        val pairing = AndroidHost.launch()
        val forget = pairing.findViewById<View>(R.id.forgetDeviceButton)
        // At 4,900 the button is still hidden; 200 later, past five seconds, it shows.
        AndroidHost.runUntil(4_900) { false }
        assertFalse(forget.isShown)
        AndroidHost.runUntil(200) { false }
        assertTrue(forget.isShown)

        forget.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AndroidHost.runUntil(10) { false }
        assertEquals("", savedAddress())
        // Forgetting leaves "" in both keys rather than removing them.
        assertEquals("", AppPreferences.store.getString("current_device_fw", null))
        assertEquals(FindDeviceActivity::class.java.name, shadowOf(pairing).nextStartedActivity.component!!.className)
        assertTrue(pairing.isFinishing)
        // The forgotten altimeter's scan is over, so it cannot pair that altimeter again
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks.isEmpty())
    }

    @Test
    fun aDenialIsNotAskedAgainAndAGrantStartsTheScan() {
        AndroidHost.grantAll()
        val application = shadowOf(AltimeterApplication.instance)
        // Denies the scan and connect permissions after grantAll, so the screen has to request
        // them.
        application.denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val altimeter = StandInAltimeter().also { it.advertise(rssi = -45) }
        val pairing = AndroidHost.launch()
        val request = shadowOf(pairing).lastRequestedPermission
        val permissions = request.requestedPermissions

        pairing.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_DENIED })
        // The same request object after a denial means the screen did not ask a second time.
        assertSame(request, shadowOf(pairing).lastRequestedPermission)
        assertEquals("", savedAddress())

        application.grantPermissions(*permissions)
        // The address is checked with no wait after the grant, right after the result is
        // delivered.
        pairing.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals(altimeter.address, savedAddress())
    }
}
