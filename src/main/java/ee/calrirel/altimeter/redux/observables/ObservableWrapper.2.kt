package ee.calrirel.altimeter.redux.observables

import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.isAccessible

private val subscribers = mutableMapOf<String, Set<Function1<*, Unit>>>()

@Suppress("UNCHECKED_CAST")
fun <Root, V> Root.observe(property: KMutableProperty1<Root, V>): ObservableWrapper<V> {
    // Lets getDelegate read the delegate even when the property is not public.
    property.isAccessible = true
    // Throws if the property has no Observable delegate.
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
