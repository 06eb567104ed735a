/*
 * Covers the start of the app on the splash screen. It checks the answer to the location
 * permission, the fix stored in AppPrefs and the two-second hand-over to the next screen.
 * Positions are stored as strings under latitudes and longitude, so the asserts compare text such
 * as 26.85. The last test shows that the company choice saved in SessionPrefs decides which screen
 * follows splash.
 */
package com.cytanex

import android.view.View
import com.cytanex.Activities.Activity.PointsActivity
import com.cytanex.Activities.Activity.RegionalDetail
import com.cytanex.Activities.Activity.SelectCompany
import com.cytanex.Activities.AppPrefs
import com.cytanex.Activities.SessionPrefs
import com.cytanex.Activities.location.IntentKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun allowedLocationIsStoredAndOpensPointsScreen() {
        AppHost.place(26.85, 80.95)
        val splash = AppHost.launch()
        AppHost.answerPermissions(splash, true)
        assertEquals("26.85", AppPrefs.get("latitudes", ""))
        assertEquals("80.95", AppPrefs.get("longitude", ""))
        // The wait message is hidden as soon as the fix is stored, before any time has passed.
        assertEquals(View.GONE, splash.findViewById<View>(R.id.tvPleaseWait).visibility)
        AppHost.passTime(2)
        // The hand-over only happens after passTime(2); next() then builds the activity from the
        // started intent.
        assertTrue(AppHost.next() is PointsActivity)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun fixArrivingLaterIsStoredAndHandsOver() {
        val splash = AppHost.launch()
        AppHost.answerPermissions(splash, true)
        // No position was placed before launch, so nothing is stored yet and get returns its empty
        // default.
        assertEquals("", AppPrefs.get("latitudes", ""))
        AppHost.place(19.07, 72.87)
        // A fix placed after launch goes to the registered listener; idle() delivers it.
        AppHost.idle()
        assertEquals("72.87", AppPrefs.get("longitude", ""))
        AppHost.passTime(2)
        assertTrue(AppHost.next() is PointsActivity)
    }

    @Test
    fun deniedPermissionShowsToastAndOpensNothing() {
        AppHost.place(26.85, 80.95)
        val splash = AppHost.launch()
        AppHost.answerPermissions(splash, false)
        // Three seconds is longer than the two-second hand-over, so a missing started activity
        // below means the denial stopped the flow.
        AppHost.passTime(3)
        assertEquals("Permission Denied, application might not work as desired.", ShadowToast.getTextOfLatestToast())
        assertEquals("", AppPrefs.get("latitudes", ""))
        assertNull(shadowOf(AppHost.app).nextStartedActivity)
    }

    @Test
    fun savedChoiceDecidesTheScreenAfterSplash() {
        // Capital and ITC lead back to the company screen, while industry goes straight to the
        // regional list.
        val screens = listOf(IntentKeys.capital to SelectCompany::class.java, IntentKeys.itc to SelectCompany::class.java,
            IntentKeys.industry to RegionalDetail::class.java)
        screens.forEachIndexed { i, (choice, screen) ->
            SessionPrefs.instance.save(IntentKeys.screenShow, choice)
            // A new position each launch, so that each stores a change and hands over.
            assertTrue(choice, screen.isInstance(AppHost.startApp(20.0 + i, 78.0)))
        }
    }
}
