package com.cytanex

import android.content.Intent
import com.cytanex.Activities.Activity.SelectCompany
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PointsTest {
    @Test
    fun enterMailAndCallOpenTheirScreens() {
        val points = AppHost.startApp(28.6139, 77.2090)
        AppHost.tap(points, R.id.tvEnter)
        assertEquals(SelectCompany::class.java.name, AppHost.startedIntent().component!!.className)

        AppHost.tap(points, R.id.ivMessage)
        val mail = AppHost.startedIntent()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:queries@mail.example?cc= &subject=NH%20GSTFINDER&body=For%20Queries%20contact%20Alex%20Morgan",
            mail.dataString)

        AppHost.tap(points, R.id.ivCall)
        val call = AppHost.startedIntent()
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:01234567890", call.dataString)
    }

    @Test
    fun mailWithoutMailAppShowsToast() {
        val points = AppHost.startApp(28.6139, 77.2090)
        shadowOf(AppHost.app).checkActivities(true)
        AppHost.tap(points, R.id.ivMessage)
        assertEquals("There is no Gmail app installed.", ShadowToast.getTextOfLatestToast())
    }
}
