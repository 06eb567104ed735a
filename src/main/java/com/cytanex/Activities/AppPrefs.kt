package com.cytanex.Activities

import android.content.Context
import android.content.SharedPreferences

/**
 * A persistent key-value store of the app in its own SharedPreferences file. GstApplication gives
 * it its Context before any activity runs.
 */
open class Prefs(private val fileName: String) {
    protected lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    fun get(key: String, default: String): String = prefs.getString(key, default) ?: default

    fun getValue(key: String, default: String): String = get(key, default)

    fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()
}

/** The stored position and the construction states' details and list. */
object AppPrefs : Prefs("app_prefs") {
    @JvmField val instance = this
}
