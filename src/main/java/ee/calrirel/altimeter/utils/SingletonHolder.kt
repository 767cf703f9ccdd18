/*
 * Creates a single instance lazily from the first argument passed to getInstance, with
 * double-checked locking.
 */
package ee.calrirel.altimeter.utils

open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                // The creator is dropped after the first call, so arguments in later calls are
                // ignored.
                creator = null
                created
            }
        }
    }
}
