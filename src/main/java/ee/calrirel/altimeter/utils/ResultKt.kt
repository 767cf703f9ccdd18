package ee.calrirel.altimeter.utils

fun <T: List<E>, E> Result<T>.mapErrorOrEmpty(errorHandler: (Exception) -> Unit): List<E> {
    // A failure runs the handler and then yields an empty list, so callers never receive null.
    return this.mapError(errorHandler) ?: emptyList()
}
