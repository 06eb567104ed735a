package com.cytanex

import android.view.View
import com.cytanex.Activities.Activity.PointsActivity
import com.cytanex.Activities.AppPrefs
import com.cytanex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun allowedLocationIsStoredAndOpensPointsScreen() {
        AppHost.place(26.85, 80.95)
        val splash = AppHost.launch()
        AppHost.answerPermissions(splash, true)
        assertEquals("26.85", AppPrefs.get("latitudes", ""))
        assertEquals("80.95", AppPrefs.get("longitude", ""))
        assertEquals(View.GONE, splash.findViewById<View>(R.id.tvPleaseWait).visibility)
        AppHost.passTime(2)
        assertTrue(AppHost.next() is PointsActivity)
        assertTrue(splash.isFinishing)
    }
}
