/*
 * Tests that screens open in their expected state with no altimeter. UpdateFirmwareActivity starts
 * on its waiting view with the update controls hidden. MainActivity's bottom navigation puts the
 * matching fragment into R.id.content for each tab, and that tab's title is visible.
 */
package ee.calrirel.altimeter

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import ee.calrirel.altimeter.host.AndroidHost
import ee.calrirel.altimeter.screens.DeviceFragment
import ee.calrirel.altimeter.screens.GodModeFragment
import ee.calrirel.altimeter.screens.JumpsFragment
import ee.calrirel.altimeter.screens.MainActivity
import ee.calrirel.altimeter.screens.MainFragment
import ee.calrirel.altimeter.screens.SettingsFragment
import ee.calrirel.altimeter.screens.UpdateFirmwareActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun updateFirmwareActivityOpensWaiting() {
        // setup() takes the activity through create, start and resume, so the checks see its
        // resumed state.
        val activity = Robolectric.buildActivity(UpdateFirmwareActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loadingView).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.updateButton).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.updateProgressBar).visibility)
        assertEquals("Please wait…", activity.findViewById<TextView>(R.id.loadingTextView).text.toString())
    }

    @Test
    fun mainActivityShowsEachTab() {
        AndroidHost.grantAll()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.navigation)
        // A null title means no text is checked for that tab.
        val tabs = listOf<Triple<Int, Class<out Fragment>, String?>>(
            Triple(R.id.navigation_jumps, JumpsFragment::class.java, "Jumps"),
            Triple(R.id.navigation_settings, SettingsFragment::class.java, "Settings"),
            Triple(R.id.navigation_device, DeviceFragment::class.java, "Device"),
            Triple(R.id.navigation_god, GodModeFragment::class.java, null),
            Triple(R.id.navigation_main, MainFragment::class.java, "Altitudes"),
        )
        for ((itemId, fragmentClass, title) in tabs) {
            navigation.selectedItemId = itemId
            // Idling commits the fragment transaction before the lookup.
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.content)!!
            assertEquals(fragmentClass, fragment.javaClass)
            val texts = AndroidHost.visibleTexts(fragment.requireView())
            // The message lists the visible texts so a failure shows what was there instead.
            if (title != null) assertTrue("$title in $texts", title in texts)
        }
        // No altimeter has been read: the altitude list shows its empty row
        assertTrue("No altitudes" in AndroidHost.visibleTexts(activity.findViewById(R.id.list)))
    }
}
