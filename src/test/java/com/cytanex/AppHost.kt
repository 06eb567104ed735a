package com.cytanex

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The host's and the device's part of a run: what Android and the user do around the app. */
object AppHost {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Robolectric's LocationManager, the device's location here. */
    val locationManager get() = shadowOf(app.getSystemService(LocationManager::class.java))

    /** Gives the device a position: a GPS fix taken now, as its last known one and to any listener. */
    fun place(lat: Double, lon: Double) {
        val fix = Location(LocationManager.GPS_PROVIDER)
        fix.latitude = lat
        fix.longitude = lon
        fix.time = System.currentTimeMillis()
        locationManager.simulateLocation(fix)
    }

    /** The controller of the activity that was opened last, for the lifecycle steps Android takes. */
    lateinit var lastController: ActivityController<out Activity>

    /** Launches the launcher activity that the manifest names, as the home screen does. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        lastController = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        return lastController.get()
    }

    /**
     * Answers the permission request as the system dialog does when the user allows or denies it;
     * once allowed, the system asks no more.
     */
    fun answerPermissions(activity: Activity, allow: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        shadowOf(app).nextStartedActivity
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

    /** Taps the view with [id] on [activity]'s screen. */
    fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** The intent that the app started last. */
    fun startedIntent(): Intent = shadowOf(app).nextStartedActivity

    /** Opens the company screen from the points screen, as a user does with Enter. */
    fun selectCompany(lat: Double, lon: Double): Activity {
        tap(startApp(lat, lon), R.id.tvEnter)
        return next()
    }

    /** Chooses a company entry and opens the screen that it leads to. */
    fun choose(entry: Int, lat: Double = 28.6139, lon: Double = 77.2090): Activity {
        tap(selectCompany(lat, lon), entry)
        return next()
    }

    /** Lays [view] out as on a screen 1080 pixels wide and [height] pixels high. */
    fun layOut(view: View, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, height)
    }

    /** The texts that [view] and the views inside it show, in screen order. */
    fun shownTexts(view: View): List<TextView> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The state rows that a list shows, laid out as on a screen. */
    fun rows(list: RecyclerView): List<TextView> {
        layOut(list, 100000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvstate) }
    }
}
