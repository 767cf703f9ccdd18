/*
 * Holds a value and a single subscriber, passing values through a transform and notifying only
 * when the transformed result changes; a new subscriber immediately receives the transform of the
 * held value.
 */
package ee.calrirel.altimeter.redux.observables

import android.util.Log
import ee.calrirel.altimeter.utils.uiScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NestedObservable<V, R>(initial: V, val transform: (V) -> R) {

    private var current = initial

    private var nested : ((R) -> Unit)? = {}
        private set(value) {
            // Setting the same function again does not resend the value.
            if (value != field) {
                field = value
                value?.invoke(transform(current))
            }
        }

    // Forwards to the subscriber only when the transformed value changes
    var externalValue : (V) -> Unit = { value: V ->
        val currentValue = transform(current)
        val newValue = transform(value)
        if (newValue != currentValue) {
            // With transform it / 10, held 12 and incoming 15 both give 1, so the held value stays
            // 12.
            this.current = value
            nested?.invoke(newValue)
        }
    }

    fun <R1>subscribe(subscriber : (R1) -> Unit): Unit {
        nested = subscriber as ((R) -> Unit)
        Log.d("NestedObservable", "subscribe: ${nested.toString()}")
    }

    fun <R1>subscribeOn(coroutineScope: CoroutineScope = uiScope, subscriber : (R1) -> Unit): Unit = subscribe<R1> { coroutineScope.launch { subscriber(it) } }

}
