/*
 * Acts as a property delegate: when an assignment changes the value, current is updated and the
 * new value is pushed to every registered wrapper in registration order.
 */
package ee.calrirel.altimeter.redux.observables

import android.util.Log
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class Observable<V>(initial: V) : ObservableProperty<V>(initial) {

    internal val wrappers = mutableListOf<ObservableWrapper<V>>()

    var current: V = initial
        private set(value) {
            field = value
            wrappers.forEach { wrapper -> wrapper.didUpdate(value) }
        }

    override fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {
        // Equality is by equals, so assigning an equal value notifies no one.
        if (newValue != oldValue) {
            current = newValue
            Log.d("Observable", "afterChange newValue: ${newValue.toString()}, current: ${current.toString()}")
        }
    }

    fun register(wrapper: ObservableWrapper<V>) : Unit {
        // A wrapper is kept once however often it subscribes, so it is notified once per change.
        if (wrapper !in wrappers) wrappers.add(wrapper)
        Log.d("Observable", "register wrapper: ${wrapper.toString()}")
    }

    fun unregister(wrapper: ObservableWrapper<V>) : Unit {
        // Removing a wrapper that is not registered leaves the list unchanged.
        wrappers.remove(wrapper)
        Log.d("Observable", "unregister wrapper: ${wrapper.toString()}")
    }


}
