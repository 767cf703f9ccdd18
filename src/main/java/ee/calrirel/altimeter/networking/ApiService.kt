/*
 * Builds Retrofit implementations of a service interface for subclasses. Each build makes one
 * OkHttp client with 90-second read, write and connect timeouts, plus a network logger that writes
 * full request and response bodies to the Android log. Gson handles conversion and only reads and
 * writes fields marked @Expose. Every read of api calls createApi again, so each call through it
 * gets a newly built client and Retrofit instance aimed at BASE_URL.
 */
package ee.calrirel.altimeter.networking

import android.util.Log
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class ApiService<T>(protected val type: Class<out T>) {
    /**
     * This getter has no backing field, so the proxy is rebuilt on each access instead of being
     * cached.
     */
    protected val api get() = createApi(type)

    protected fun <T> createApi(serviceClass: Class<out T>): T {
        val interceptors = mutableListOf<Interceptor>()

        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.readTimeout(90, TimeUnit.SECONDS)
        okHttpClientBuilder.writeTimeout(90, TimeUnit.SECONDS)
        okHttpClientBuilder.connectTimeout(90, TimeUnit.SECONDS)

        val interceptor =
            HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> Log.i("HTTP/Altimeter", message) })
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        okHttpClientBuilder.addNetworkInterceptor(interceptor)

        for (interceptor in interceptors)
            okHttpClientBuilder.addInterceptor(interceptor)

        val builder = GsonBuilder()

        val gson = builder.excludeFieldsWithoutExposeAnnotation()
            .create()

        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClientBuilder.build())
            .build()
        return retrofit.create(serviceClass)
    }
}

/**
 * Every service uses this base. Paths starting with "/" resolve against the host root. The system
 * property altimeter.update.url points it at another server, such as one on this machine.
 */
val BASE_URL: String
    get() = System.getProperty("altimeter.update.url") ?: "https://update.example"
