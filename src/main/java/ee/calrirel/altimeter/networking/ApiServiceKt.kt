package ee.calrirel.altimeter.networking

/**
 * Every service uses this base. Paths starting with "/" resolve against the host root. The system
 * property altimeter.update.url points it at another server, such as one on this machine.
 */
val BASE_URL: String
    get() = System.getProperty("altimeter.update.url") ?: "https://update.example"
