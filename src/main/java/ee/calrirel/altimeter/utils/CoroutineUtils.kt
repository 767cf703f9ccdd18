package ee.calrirel.altimeter.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Work that touches views. */
val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/** Device and network work, off the main thread. */
val defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

/**
 * Runs a network call in scope; any exception it throws goes to onError instead.
 */
fun apiLaunch(scope: CoroutineScope, onError: (Exception) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
    scope.launch {
        try {
            block()
        } catch (e: Exception) {
            onError(e)
        }
    }
