/*
 * Keeps a state value that each dispatched action replaces via the reducer, after passing through
 * middleware composed once at construction.
 */
package ee.calrirel.altimeter.redux

typealias MiddleWare<STORE, ACTION, STATE> = (STORE, (ACTION) -> Unit, () -> STATE) -> ((ACTION) -> Unit) -> ((ACTION) -> Unit)

class Store<STATE>(private val reducer: (STATE, Action) -> STATE, initialState: STATE, middlewares: List<MiddleWare<Store<STATE>, Action, STATE>> = emptyList()) {

    var state = initialState

    private var dispatchFunction: (Action) -> Unit = { defaultDispatch(it) }

    init {
        // Each middleware wraps the chain built so far, so the first one in the list runs outermost
        for (middleware in middlewares.reversed()) {
            // The dispatch lambda handed to middleware re-enters the full chain, and the state
            // getter reads the live value at call time.
            dispatchFunction = middleware(this, {dispatch(it)}, {state })(dispatchFunction)
        }
    }

    private fun defaultDispatch(action: Action) {
        state = reducer(state, action)
    }

    fun dispatch(action: Action) {
        dispatchFunction(action)
    }

    fun dispatch(vararg actions: Action) {
        actions.forEach(dispatchFunction)
    }
}
