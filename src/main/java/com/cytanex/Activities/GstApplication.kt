package com.cytanex.Activities

import android.app.Application

/** The app's Application: gives the stores their Context before any activity uses them. */
class GstApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppPrefs.init(this)
        SessionPrefs.init(this)
    }
}
