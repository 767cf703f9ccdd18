package ee.calrirel.altimeter.redux.observables

import android.util.Log
import ee.calrirel.altimeter.utils.uiScope
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ObservableWrapper<A>(private val observable: Observable<A>, private val hash: String = UUID.randomUUID().toString()) {

    fun subscribe(f: (A) -> Unit): ObservableWrapper<A> {
        // The subscriber gets the current value immediately.
        f(observable.current)
        // All subscribers of this wrapper share one set under hash, so unsubscribe drops them
        // together.
        subscribers.getOrPut(hash){ mutableSetOf() }.add(f)
        // Registered on every subscribe, so with two subscribers each one runs twice per update.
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
        subscribers.remove(hash)
        observable.unregister(this)
        Log.d("ObservableWrapper", "unsubscribe by hash: ${hash.toString()}")
    }

    fun <B>map(transform: (A) -> B): NestedObservable<A, B> {
        // Starts from the current value, so the immediate call made by subscribe forwards nothing.
        val observable = NestedObservable(this.observable.current, transform)
        this.subscribe(observable.externalValue)
        return observable
    }

    fun <B>map(vararg transforms: (A) -> B): List<NestedObservable<A, B>> = transforms.map(this::map)

}
