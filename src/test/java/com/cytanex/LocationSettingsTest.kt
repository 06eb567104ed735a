/*
 * Covers the path where location is off when splash starts. After the permission is allowed,
 * splash must open the location settings screen for a result with code 101, and the result it gets
 * back decides what comes next. Results are fed in through ShadowActivity.receiveResult, and the
 * looper is idled so that posted work runs. One test checks that fixes stop being stored once
 * splash is destroyed.
 */
package com.cytanex

import android.app.Activity
import android.provider.Settings
import com.cytanex.Activities.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LocationSettingsTest {
    /** Launches with location off and allows the permission; returns Splash and the settings request it made. */
    private fun launchWithLocationOff(): Pair<Activity, ShadowActivity.IntentForResult> {
        // Location is turned off before launch, so splash asks for the settings screen instead of
        // waiting for a fix.
        AppHost.locationManager.setLocationEnabled(false)
        val splash = AppHost.launch()
        AppHost.answerPermissions(splash, true)
        val request = shadowOf(splash).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.action)
        assertEquals(101, request.requestCode)
        return splash to request
    }

    @Test
    fun locationTurnedOnInSettingsRunsTheFlow() {
        val (splash, request) = launchWithLocationOff()
        AppHost.locationManager.setLocationEnabled(true)
        AppHost.place(22.57, 88.36)
        // An OK result with location now on must show the toast and store the fix placed just
        // before.
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, null)
        AppHost.idle()
        assertEquals("GPS enabled", ShadowToast.getTextOfLatestToast())
        assertEquals("22.57", AppPrefs.get("latitudes", ""))
    }

    @Test
    fun fixesStopReachingTheScreenOnceItIsClosed() {
        val (splash, request) = launchWithLocationOff()
        AppHost.locationManager.setLocationEnabled(true)
        AppHost.place(22.57, 88.36)
        // The result is delivered twice, so the flow is set up twice; even so, the fix at 10.0
        // placed after destroy must leave 22.57 stored.
        repeat(2) {
            shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, null)
            AppHost.idle()
        }
        AppHost.lastController.pause().stop().destroy()
        AppHost.place(10.0, 20.0)
        AppHost.idle()
        assertEquals("22.57", AppPrefs.get("latitudes", ""))
    }

    @Test
    fun otherSettingsResultChecksAgain() {
        val (splash, request) = launchWithLocationOff()
        // A cancelled result while location is still off must start a fresh settings request with
        // code 101 and show no toast.
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        AppHost.idle()
        assertEquals(101, shadowOf(splash).nextStartedActivityForResult.requestCode)
        assertFalse(ShadowToast.showedToast("GPS enabled"))
    }
}
