package ee.calrirel.altimeter.redux

interface Thunk<STATE> : Action {
    /**
     * getState is the state at dispatch time, not a function.
     */
    fun dispatch(dispatch: (Action) -> Unit, getState: STATE): Any
}

fun <STATE> createThunkMiddleware(): (Store<STATE>, (Action) -> Unit, () -> STATE) -> ((Action) -> Unit) -> (Action) -> Unit = { store, dispatch, _ ->
    { next ->
        { action ->
            if (action is Thunk<*>) {
                // Thunks never reach next, so the reducer never sees them. Any exception a thunk
                // throws surfaces as an IllegalArgumentException caused by it.
                try {
                    (action as Thunk<STATE>).dispatch(dispatch, store.state)
                } catch (e: Exception) { throw IllegalArgumentException(e) }
            } else {
               next(action)
            }

        }
    }
}

fun <STATE> createThunk(thunkLambda: (dispatch: (Action) -> Unit, getState: STATE) -> Unit): Thunk<STATE> {
    return object : Thunk<STATE> {
        override fun dispatch(dispatch: (Action) -> Unit, getState: STATE) = thunkLambda(dispatch, getState)
        override fun toString(): String {
            // Labels the thunk with the class declaring the lambda's first field.
            return "thunk: ${thunkLambda.javaClass.declaredFields[0].declaringClass.name}"
        }
    }
}
