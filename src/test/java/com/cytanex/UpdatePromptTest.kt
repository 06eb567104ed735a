/*
 * Checks the update dialog that the company screen shows when SessionPrefs holds the new-version
 * flag. Later closes it, and it is not shown again when a company screen opens once more. Update
 * closes it and opens the store page with a VIEW intent.
 */
package com.cytanex

import android.content.Intent
import android.view.View
import com.cytanex.Activities.SessionPrefs
import com.cytanex.Activities.location.IntentKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpdatePromptTest {
    @Test
    fun promptShowsOnceAndLaterClosesIt() {
        // The flag has to be set before the app starts, since the company screen reads it when it
        // opens.
        SessionPrefs.put(IntentKeys.newVersion, true)
        AppHost.selectCompany(28.6139, 77.2090)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tvLatter).performClick()
        assertFalse(dialog.isShowing)
        AppHost.choose(R.id.tvCnhindustry, 20.0, 78.0)
        // assertSame shows that the second company screen made no new dialog, so the prompt
        // appeared only once.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun updateOpensStorePage() {
        SessionPrefs.put(IntentKeys.newVersion, true)
        AppHost.selectCompany(28.6139, 77.2090)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tvUpdate).performClick()
        assertFalse(dialog.isShowing)
        val store = AppHost.startedIntent()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.cytanex", store.dataString)
    }
}
