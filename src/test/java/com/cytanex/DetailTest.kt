/*
 * Drives the detail screen the way a user reaches it: choose a company entry, type a state into
 * that entry's search box, tap the single row left, then open the activity that was started. Each
 * test reads the state, GST and address fields and checks which one of the four panels is visible.
 * Share actions are judged by the intents the screen starts and by what it leaves on the clipboard
 * and in toasts. With Robolectric's activity check turned on, the same taps must end in toasts
 * instead.
 */
package com.cytanex

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cytanex.Activities.location.IntentKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    /** Opens the detail of [state] from the regional list of the company [entry]. */
    private fun openDetail(entry: Int, searchBox: Int, state: String): Activity {
        // choose uses its default position, so the order of the list depends on it; typing into
        // the search box then narrows the rows.
        val regional = AppHost.choose(entry)
        regional.findViewById<EditText>(searchBox).setText(state)
        // single() needs the typed name to leave exactly one row; a search that matches no row or
        // several rows fails here, before any detail opens.
        AppHost.rows(regional.findViewById(R.id.countryList)).single().performClick()
        // The row tap only starts an intent; next() idles the looper and builds the activity from
        // that intent.
        return AppHost.next()
    }

    private fun text(detail: Activity, id: Int) = detail.findViewById<TextView>(id).text.toString()

    private fun assertShows(detail: Activity, state: String, gst: String, address: String, panel: Int) {
        assertEquals(state, text(detail, R.id.tvstate))
        assertEquals(gst, text(detail, R.id.gstNumber))
        assertEquals(address, text(detail, R.id.address))
        // Exactly one panel may show: each id must be visible if and only if it equals panel, so a
        // second panel visible beside the right one also fails.
        for (id in listOf(R.id.detailIndustury, R.id.detailcase, R.id.capital, R.id.itc)) {
            assertEquals(id == panel, detail.findViewById<View>(id).visibility == View.VISIBLE)
        }
    }

    @Test
    fun industryDetailSharesCopiesAndCloses() {
        val detail = openDetail(R.id.tvCnhindustry, R.id.cnh_editext, "Haryana")
        assertShows(detail, "Haryana", "06AAACI3922Q1ZC", "Plot 6, Example Logistics Park, Sample City, 200006", R.id.detailIndustury)
        // The share text puts labels before the three shown fields and joins them with a comma and
        // two spaces; all three share actions must produce this same string.
        val share = "STATE: Haryana,  GST: 06AAACI3922Q1ZC,  ADDRESS: Plot 6, Example Logistics Park, Sample City, 200006"

        AppHost.tap(detail, R.id.iv_whatsp)
        // nextStartedActivity takes the intent off Robolectric's queue, so each started intent is
        // read right after its tap and cannot be read twice.
        val whatsapp = AppHost.startedIntent()
        // Setting the package ties the intent to that one messaging app, which is why a missing
        // app is a separate case below.
        assertEquals("com.whatsapp", whatsapp.`package`)
        assertEquals(share, whatsapp.getStringExtra(Intent.EXTRA_TEXT))

        AppHost.tap(detail, R.id.iv_msg)
        val sms = AppHost.startedIntent()
        // The bare sms: URI leaves the recipient open; the text travels in the sms_body extra.
        assertEquals("sms:", sms.dataString)
        assertEquals(share, sms.getStringExtra("sms_body"))

        AppHost.tap(detail, R.id.iv_copy)
        val clipboard = AppHost.app.getSystemService(ClipboardManager::class.java)
        assertEquals(share, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Data Copied", ShadowToast.getTextOfLatestToast())

        AppHost.tap(detail, R.id.Detailbackred)
        // isFinishing only shows that finish() was called; the test never destroys the activity.
        assertTrue(detail.isFinishing)
    }

    @Test
    fun constructionDetailReadsItsOwnStore() {
        // The construction entry has its own search box, and the GST it shows for Haryana differs
        // from the industry one, so reading the industry store here would fail.
        val detail = openDetail(R.id.tvCaseconstruction, R.id.case_editext, "Haryana")
        assertShows(detail, "Haryana", "06AAACL4176B1ZW", "Unit 2, Example Industrial Estate, Sample Town, 100002", R.id.detailcase)
    }

    @Test
    fun capitalAndItcShowFixedValuesAndClose() {
        // Both entries are tapped on this one company screen; each detail is finished before the
        // next tap.
        val select = AppHost.selectCompany(28.6139, 77.2090)
        fun check(entry: Int, gst: String, address: String, panel: Int, back: Int) {
            AppHost.tap(select, entry)
            val detail = AppHost.next()
            // Capital and ITC show the upper-case HARYANA that the company screen passes, not a
            // state picked from a list.
            assertShows(detail, "HARYANA", gst, address, panel)
            AppHost.tap(detail, back)
            assertTrue(detail.isFinishing)
        }
        check(R.id.tvCapital, "00AAAAA0000A1Z1",
            "1st Floor, Example Tower, Sample Industrial Area, Sample City - 000001", R.id.capital, R.id.Detailbackredcap)
        check(R.id.tvITC, "00AAAAA0000A1Z2",
            "2nd Floor, Example Plaza, Sample Business Park, Sample City - 000002", R.id.itc, R.id.Detailbackreditc)
    }

    @Test
    fun stateSelectorListsStatesNearestFirstAndShowsThePickedOne() {
        val detail = openDetail(R.id.tvCnhindustry, R.id.cnh_editext, "Haryana")
        AppHost.tap(detail, R.id.selectstate)
        val dialog = ShadowDialog.getLatestDialog()
        val rows = AppHost.rows(dialog.findViewById<RecyclerView>(R.id.dialogstatelist))
        // 17 is the whole industry list, the same count RegionalTest reads from the stored JSON;
        // from the default position Haryana is nearest and comes first.
        assertEquals(17, rows.size)
        assertEquals("Haryana", rows.first().text)
        // Picking a row must dismiss the dialog and refill the fields of the same activity, with
        // no new screen started.
        rows.single { it.text == "Punjab" }.performClick()
        assertFalse(dialog.isShowing)
        assertShows(detail, "Punjab", "03AAACI3922Q1ZI", "Plot 12, Example Logistics Park, Sample City, 200012", R.id.detailIndustury)
    }

    @Test
    fun whatsappOrSmsMissingShowsToast() {
        val detail = openDetail(R.id.tvCnhindustry, R.id.cnh_editext, "Haryana")
        // With checkActivities(true), Robolectric throws when no activity resolves a started
        // intent, as on a device without the app; the screen has to catch that and show a toast.
        shadowOf(AppHost.app).checkActivities(true)
        AppHost.tap(detail, R.id.iv_whatsp)
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast())
        AppHost.tap(detail, R.id.iv_msg)
        assertEquals("There is no SMS app installed.", ShadowToast.getTextOfLatestToast())
    }
}
