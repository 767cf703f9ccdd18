/*
 * Stores values as JSON strings in AppPreferences and reads them back with Gson.
 */
package ee.calrirel.altimeter.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun <T> AppPreferences.setAsJson(value: T, key: String) = set(Gson().toJson(value), key)

inline fun <reified T> AppPreferences.getAsJson(key: String): T {
    // A missing or empty entry becomes null, which Gson turns into a null result.
    val json = get(key, "").takeIf { it.isNotEmpty() }
    return Gson().fromJson(json, object : TypeToken<T>() {}.type)
}
