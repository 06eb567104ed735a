package com.cytanex.Activities

/** The company choice, the industry states' details and list, and the new-version flag. */
object SessionPrefs : Prefs("session_prefs") {
    @JvmField val instance = this

    fun get(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun save(key: String, value: String) = put(key, value)
}
