/*
 * Checks that a property delegated to Observable and wrapped by observe gives each subscriber the
 * current value when it subscribes and again on every change, and that one unsubscribe stops both
 * subscribers.
 */
package ee.calrirel.altimeter

import ee.calrirel.altimeter.redux.observables.Observable
import ee.calrirel.altimeter.redux.observables.observe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The change notifications that every screen's store subscriptions rest on. */
@RunWith(RobolectricTestRunner::class)
class ObservableTest {
    private class Holder {
        var value by Observable(0)
    }

    @Test
    fun aWrapperWithTwoSubscribersNotifiesEachOncePerChangeUntilUnsubscribed() {
        val holder = Holder()
        val wrapper = holder.observe(Holder::value)
        val seen = mutableListOf<String>()
        wrapper.subscribe { seen += "first $it" }
        wrapper.subscribe { seen += "second $it" }
        holder.value = 1
        wrapper.unsubscribe()
        holder.value = 2
        // "first 0" and "second 0" show that subscribing delivers the current value at once.
        assertEquals(listOf("first 0", "second 0", "first 1", "second 1"), seen)
    }
}
