// The host's part that Android and the user play when the app runs under Robolectric: grants
// what a user would grant, starts the launcher activity from the manifest, follows the activities
// the app starts, and lets time pass on the main thread while the app works.
package ee.calrirel.altimeter.host

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ee.calrirel.altimeter.store
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object AndroidHost {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** Bluetooth and location on, and the permissions the app asks for granted. */
    fun grantAll() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(context.getSystemService(LocationManager::class.java))
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(context as android.app.Application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }

    /** Starts the activity that the manifest names as the launcher, as a tap on the app's icon does. */
    fun launch(): Activity {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return start(intent)
    }

    /**
     * With [altimeter] in range: starts the app, lets it pair and open its main screen, and waits
     * until that screen has loaded the altimeter's data. Returns the main screen.
     */
    fun startWith(altimeter: StandInAltimeter, rssi: Int = -45): Activity {
        grantAll()
        altimeter.advertise(rssi)
        val pairing = launch()
        var main: Activity? = null
        check(runUntil { main = main ?: follow(pairing); main != null }) { "the app did not pair" }
        check(runUntil(done = ::hasLoaded)) {
            "the app did not load the altimeter's data"
        }
        return main!!
    }

    /** The altimeter's altitudes are in the store and loading is over. */
    fun hasLoaded() = store.state.altitudeState.altitudes.isNotEmpty() && !store.state.loadingState.isLoading

    /** Starts the activity that [from] asked for last, if any. */
    fun follow(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let { start(it) }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }

    /**
     * Lets the main thread run until [done] or [timeoutMs] of its clock pass, a millisecond at a time
     * with a real millisecond's pause, so the app's background work keeps pace with the clock.
     */
    fun runUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        var waited = 0L
        while (!done()) {
            if (waited >= timeoutMs) return false
            looper.idleFor(Duration.ofMillis(1))
            Thread.sleep(1)
            waited++
        }
        looper.idle()
        return true
    }

    /** The texts a person sees on the screen, in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }
}
