package com.solridor.madinaphotoframeshq.ads

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preferences file: the promotion JSON and the frame list, each with the time it
 * was saved, the shared use counter and the permission "asked" flags.
 */
object PreferenceHelper {
    private const val FILE_NAME = "app_preferences"
    const val countKey = "use_count"

    /**
     * The promotion JSON address. The system property promo.url points it at another server; the
     * default is the stand-in served on this machine (see README).
     */
    fun url(): String = System.getProperty("promo.url", "http://localhost:8000/promotion.json")

    fun promotionJsonKey() = "promotion_json"

    fun promotionTimeKey() = "promotion_time"

    fun framesJsonKey() = "frames_json"

    fun framesTimeKey() = "frames_time"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)

    fun putString(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).commit()
    }

    fun getLong(context: Context, key: String, defaultValue: Long): Long = prefs(context).getLong(key, defaultValue)

    fun putLong(context: Context, key: String, value: Long) {
        prefs(context).edit().putLong(key, value).commit()
    }

    fun getInt(context: Context, key: String, defaultValue: Int): Int = prefs(context).getInt(key, defaultValue)

    fun putInt(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).commit()
    }

    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        prefs(context).getBoolean(key, defaultValue)

    fun setBoolean(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).commit()
    }
}
