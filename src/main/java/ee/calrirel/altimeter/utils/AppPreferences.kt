/*
 * Wraps one private SharedPreferences file behind typed get and set calls that branch on the
 * runtime type of the default or value. Only Boolean, String, Int, Long and Float are stored;
 * other types fall through silently. The store opens on first access to the object, so the
 * application instance must exist by then.
 */
package ee.calrirel.altimeter.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import ee.calrirel.altimeter.AltimeterApplication

object AppPreferences {
    private const val STORE_NAME = "AppPreferences"

    val store: SharedPreferences = AltimeterApplication.instance.applicationContext
        .getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> get(key: String, default: T): T = with(store) {
        // Any other default type is returned as is, without reading the store.
        when (default) {
            is Boolean -> getBoolean(key, default) as T
            is String -> getString(key, default) as T
            is Int -> getInt(key, default) as T
            is Long -> getLong(key, default) as T
            is Float -> getFloat(key, default) as T
            else -> default
        }
    }

    @SuppressLint("ApplySharedPref")
    operator fun <T> set(value : T, key: String) {
        with(store.edit()) {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
            }
            // apply updates memory at once and writes to disk in the background, so a following
            // get sees the new value.
            apply()
        }
    }

    fun remove(key: String) {
        store.edit().remove(key).apply()
    }
}
