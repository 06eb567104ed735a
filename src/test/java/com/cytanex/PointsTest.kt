/*
 * Checks the points screen that follows splash. Enter opens the company screen, and the mail and
 * call icons start SENDTO and DIAL intents, or show toasts when Robolectric's activity check finds
 * no app for them. The last test lays out the whole window at 1080 by 1920 and taps the Call word
 * with real touch events, so a label that does not pass the click to its action fails.
 */
package com.cytanex

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import com.cytanex.Activities.Activity.SelectCompany
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        // Only the target class is checked; next() is not called, so no company screen gets built.
        assertEquals(SelectCompany::class.java.name, AppHost.startedIntent().component!!.className)

        AppHost.tap(points, R.id.ivMessage)
        val mail = AppHost.startedIntent()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The mailto URI is compared whole, so the cc field and the %20 encoding of spaces must
        // match exactly.
        assertEquals("mailto:queries@mail.example?cc= &subject=NH%20GSTFINDER&body=For%20Queries%20contact%20Alex%20Morgan",
            mail.dataString)

        AppHost.tap(points, R.id.ivCall)
        val call = AppHost.startedIntent()
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:01234567890", call.dataString)
    }

    @Test
    fun mailOrCallWithoutItsAppShowsToast() {
        val points = AppHost.startApp(28.6139, 77.2090)
        shadowOf(AppHost.app).checkActivities(true)
        AppHost.tap(points, R.id.ivMessage)
        assertEquals("There is no Gmail app installed.", ShadowToast.getTextOfLatestToast())
        AppHost.tap(points, R.id.ivCall)
        assertEquals("There is no dialer app installed.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun imageButtonsShowTheirWordAndATapOnItDials() {
        val points = AppHost.startApp(28.6139, 77.2090)
        val root = points.window.decorView
        // Without this layout, every width, height and position is zero and the touch point would
        // land in the corner.
        AppHost.layOut(root, 1920)
        // associateBy keeps the last TextView for a repeated text, so a duplicate word would map
        // to the later view.
        val words = AppHost.shownTexts(root).associateBy { it.text.toString() }
        assertTrue(words.keys.containsAll(listOf("Mail", "Call")))

        val place = IntArray(2)
        val call = words.getValue("Call")
        call.getLocationInWindow(place)
        // The touch goes to the centre of the label in window coordinates; for example, a label at
        // x 100 that is 200 wide is touched at x 200.
        val x = place[0] + call.width / 2f
        val y = place[1] + call.height / 2f
        val now = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point and time make a click, which must reach whatever
        // handles taps on the Call word.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
        AppHost.idle()
        assertEquals(Intent.ACTION_DIAL, AppHost.startedIntent().action)
    }
}
