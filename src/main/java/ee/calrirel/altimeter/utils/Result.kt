package ee.calrirel.altimeter.utils

sealed class Result<out T> {
    /**
     * Data cannot be null, so a null from mapError can only come from a Failure.
     */
    data class Success<out T: Any>(val data: T) : Result<T>()

    data class Failure(val exception: Exception) : Result<Nothing>()

    /**
     * Returns the data on success; on failure passes the exception to [errorHandler] and returns null.
     */
    fun mapError(errorHandler: (Exception) -> Unit): T? {
        return when (this) {
            is Success -> this.data
            is Failure -> {
                errorHandler(this.exception)
                null
            }
        }
    }
}

fun <T: List<E>, E> Result<T>.mapErrorOrEmpty(errorHandler: (Exception) -> Unit): List<E> {
    // A failure runs the handler and then yields an empty list, so callers never receive null.
    return this.mapError(errorHandler) ?: emptyList()
}
