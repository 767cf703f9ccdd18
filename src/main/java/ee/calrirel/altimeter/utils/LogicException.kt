package ee.calrirel.altimeter.utils

/**
 * A value that breaks the app's own rules; its message is meant for the user.
 */
class LogicException(message: String) : Exception(message)
