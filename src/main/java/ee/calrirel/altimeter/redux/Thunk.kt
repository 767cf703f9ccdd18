package ee.calrirel.altimeter.redux

interface Thunk<STATE> : Action {
    /**
     * getState is the state at dispatch time, not a function.
     */
    fun dispatch(dispatch: (Action) -> Unit, getState: STATE): Any
}
