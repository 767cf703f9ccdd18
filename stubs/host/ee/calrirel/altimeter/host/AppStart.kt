// Starts the app under Robolectric with the stand-in altimeter in range and prints what the main
// screen shows. Not part of the test run: `mvn -q test -Dtest=AppStart` (see the README).
package ee.calrirel.altimeter.host

import ee.calrirel.altimeter.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val altimeter = StandInAltimeter(firmwareMajor = 5, firmwareMinor = 7, battery = 230, jumps = 128)
        val main = AndroidHost.startWith(altimeter)
        println("The screen shows:")
        AndroidHost.visibleTexts(main.findViewById(R.id.content)).forEach { println("  $it") }
        println("Tabs: " + AndroidHost.visibleTexts(main.findViewById(R.id.navigation)).joinToString(" | "))
    }
}
