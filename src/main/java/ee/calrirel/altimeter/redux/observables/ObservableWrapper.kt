/*
 * Reaches the Observable delegate behind a mutable property by reflection and lets callers attach
 * functions to it. Functions live in a file-level map keyed by each wrapper's random id, so a
 * wrapper notifies only its own. Subscribing calls the function once on the current value before
 * registering. map chains a NestedObservable that filters changes by its transform.
 */
package ee.calrirel.altimeter.redux.observables

import android.util.Log
import ee.calrirel.altimeter.utils.uiScope
import java.util.UUID
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.isAccessible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val subscribers = mutableMapOf<String, MutableSet<Function1<*, Unit>>>()

typealias Subscriber<A> = (A) -> Unit

@Suppress("UNCHECKED_CAST")
fun <Root, V> Root.observe(property: KMutableProperty1<Root, V>): ObservableWrapper<V> {
    property.isAccessible = true
    // The cast fails if the property is not delegated to an Observable.
    val observable = property.getDelegate(this) as Observable<V>
    return ObservableWrapper(observable)
}

fun unsubscribe(vararg wrappers: ObservableWrapper<*>) {
    wrappers.forEach {
        it.unsubscribe()
    }
}

// Turns a property reference into a getter function.
fun <Root, Value> get(prop: KProperty1<Root, Value>): Function1<Root, Value> {
    return { prop.get(it) }
}

class ObservableWrapper<A>(private val observable: Observable<A>, private val hash: String = UUID.randomUUID().toString()) {

    fun subscribe(f: (A) -> Unit): ObservableWrapper<A> {
        f(observable.current)
        // The set keeps a repeated identical function once, so it runs once per change, though the
        // call above still happens on each subscribe.
        subscribers.getOrPut(hash){ mutableSetOf() }.add(f)
        // Registered on every subscribe; register keeps this wrapper only once.
        observable.register(this)
        Log.d("ObservableWrapper", "subscribe: ${f.toString()}")
        return this
    }

    fun subscribeOn(coroutineScope: CoroutineScope = uiScope, subscriber : (A) -> Unit): ObservableWrapper<A> {
        subscribe { coroutineScope.launch { subscriber(it) } }
        return this
    }

    internal fun didUpdate(value: A): Unit {
        subscribers[hash]?.forEach { f ->
            (f as Subscriber<A>)(value)
            Log.d("ObservableWrapper", "didUpdate value: ${value.toString()}")
        }
    }

    fun unsubscribe(): Unit {
        // Drops every function this wrapper holds at once.
        subscribers.remove(hash)
        observable.unregister(this)
        Log.d("ObservableWrapper", "unsubscribe by hash: ${hash.toString()}")
    }

    fun <B>map(transform: (A) -> B): NestedObservable<A, B> {
        val observable = NestedObservable(this.observable.current, transform)
        // subscribe immediately feeds externalValue the same held value, so the nested value stays
        // unchanged and nothing is sent.
        this.subscribe(observable.externalValue)
        return observable
    }

    fun <B>map(vararg transforms: (A) -> B): List<NestedObservable<A, B>> = transforms.map(this::map)

}
