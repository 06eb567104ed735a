package com.cytanex

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The host's and the device's part of a run: what Android and the user do around the app. */
object AppHost {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Gives the device a position on Robolectric's LocationManager. */
    fun place(lat: Double, lon: Double) {
        val fix = Location(LocationManager.GPS_PROVIDER)
        fix.latitude = lat
        fix.longitude = lon
        fix.time = System.currentTimeMillis()
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
    }

    /** Launches the launcher activity that the manifest names, as the home screen does. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Answers the last permission request as the system dialog does when the user allows or denies it. */
    fun answerPermissions(activity: Activity, allow: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        if (allow) shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the app's delayed work run, as time passing on the device does. */
    fun passTime(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Opens the activity that was started last, as Android does. */
    fun next(): Activity {
        idle()
        return start(shadowOf(app).nextStartedActivity)
    }

    /** Starts the app at a position, allows location and lets Splash hand over. */
    fun startApp(lat: Double, lon: Double): Activity {
        place(lat, lon)
        val splash = launch()
        answerPermissions(splash, true)
        passTime(2)
        return next()
    }
}
