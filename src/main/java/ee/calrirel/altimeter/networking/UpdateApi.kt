/*
 * Retrofit interface for the update check; mac and ver are sent as query parameters.
 */
package ee.calrirel.altimeter.networking

import retrofit2.http.GET
import retrofit2.http.Query

interface UpdateApi {
    @GET("/update.php")
    suspend fun checkForUpdatesAsync(@Query("mac") macAddress: String, @Query("ver") version: String): String
}
