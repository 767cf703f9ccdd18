package ee.calrirel.altimeter

import android.content.Context
import ee.calrirel.altimeter.ble.AltimeterConnectionManager
import ee.calrirel.altimeter.states.AppState
import ee.calrirel.altimeter.utils.AppPreferences
import ee.calrirel.altimeter.utils.SingletonHolder
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric gives each test a new application, but the process-wide objects outlive it: clear
 * the preferences and the store, and give the connection manager this test's application.
 */
fun resetProcessState() {
    AppPreferences.store.edit().clear().commit()
    store.state = AppState()
    val manager = AltimeterConnectionManager::class.java.getDeclaredConstructor(Context::class.java)
        .apply { isAccessible = true }.newInstance(RuntimeEnvironment.getApplication())
    SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }
        .set(AltimeterConnectionManager, manager)
}
