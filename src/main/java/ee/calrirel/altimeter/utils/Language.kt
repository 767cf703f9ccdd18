package ee.calrirel.altimeter.utils

/**
 * The altimeter speaks English or one other language, whose title the device reports.
 */
enum class Language {
    English,
    Other
}
