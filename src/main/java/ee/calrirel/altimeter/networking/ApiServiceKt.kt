package ee.calrirel.altimeter.networking

/**
 * Every service uses this base. Paths starting with "/" resolve against the host root.
 */
const val BASE_URL: String = "https://update.example"
