/*
 * Wraps UpdateApi so callers can check for updates without handling the Retrofit proxy.
 */
package ee.calrirel.altimeter.networking

class UpdateApiService: ApiService<UpdateApi>(UpdateApi::class.java) {

    suspend fun checkForUpdatesAsync(macAddress: String, version: String): String {
        return api.checkForUpdatesAsync(macAddress, version)
    }
}
