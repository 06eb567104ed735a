/*
 * Checks the company screen. Each entry saves its choice under IntentKeys.screenShow in
 * SessionPrefs and starts the next screen with that same choice as the screen extra. Industry
 * leads to the regional list, while capital and ITC go straight to the detail screen with HARYANA.
 * The back arrow finishes the screen.
 */
package com.cytanex

import com.cytanex.Activities.Activity.DetailActivity
import com.cytanex.Activities.Activity.RegionalDetail
import com.cytanex.Activities.SessionPrefs
import com.cytanex.Activities.location.IntentKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectCompanyTest {
    @Test
    fun industrySavesChoiceAndOpensRegionalList() {
        val select = AppHost.selectCompany(28.6139, 77.2090)
        AppHost.tap(select, R.id.tvCnhindustry)
        assertEquals(IntentKeys.industry, SessionPrefs.get(IntentKeys.screenShow, ""))
        val intent = AppHost.startedIntent()
        assertEquals(RegionalDetail::class.java.name, intent.component!!.className)
        assertEquals(IntentKeys.industry, intent.getStringExtra(IntentKeys.screen))
        // The tapped entry is disabled so a second tap cannot start another screen, and only pause
        // followed by resume enables it again.
        assertFalse(select.findViewById<android.view.View>(R.id.tvCnhindustry).isEnabled)
        AppHost.lastController.pause().resume()
        assertTrue(select.findViewById<android.view.View>(R.id.tvCnhindustry).isEnabled)
    }

    @Test
    fun capitalAndItcOpenHaryanaDetail() {
        val select = AppHost.selectCompany(28.6139, 77.2090)
        // Both entries are tapped on the same screen without next(), and each intent is read right
        // after its own tap.
        for ((entry, choice) in listOf(R.id.tvCapital to IntentKeys.capital, R.id.tvITC to IntentKeys.itc)) {
            AppHost.tap(select, entry)
            assertEquals(choice, SessionPrefs.get(IntentKeys.screenShow, ""))
            val intent = AppHost.startedIntent()
            assertEquals(DetailActivity::class.java.name, intent.component!!.className)
            assertEquals(choice, intent.getStringExtra(IntentKeys.screen))
            assertEquals("HARYANA", intent.getStringExtra(IntentKeys.stateName))
        }
    }

    @Test
    fun backArrowClosesScreen() {
        val select = AppHost.selectCompany(28.6139, 77.2090)
        AppHost.tap(select, R.id.companyback)
        assertTrue(select.isFinishing)
    }
}
