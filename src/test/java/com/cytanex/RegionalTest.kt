/*
 * Checks the regional list that a company entry opens. It covers the order by distance from the
 * device, the separate search boxes of the industry and construction entries, keeping a search
 * across recreation, the tap into the detail screen and the routes back to the company screen. The
 * industry list is also read back from SessionPrefs as JSON NamedDistance entries, which ties what
 * is stored to what is shown. The last test calls the distance method and the comparator directly.
 */
package com.cytanex

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import app.location.DealerComparatorA
import app.location.LocationActivity
import com.cytanex.Activities.Activity.DetailActivity
import com.cytanex.Activities.Activity.SelectCompany
import com.cytanex.Activities.SessionPrefs
import com.cytanex.Activities.location.IntentKeys
import com.cytanex.Activities.model.NamedDistance
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegionalTest {
    /**
     * AppHost.rows lays the list out very tall first, so every adapter item becomes a child and
     * can be read.
     */
    private fun names(regional: Activity) = AppHost.rows(regional.findViewById<RecyclerView>(R.id.countryList)).map { it.text.toString() }

    @Test
    fun industryListsStatesNearestFirstAndSearches() {
        val regional = AppHost.choose(R.id.tvCnhindustry, 21.25, 81.63)
        val stored = Gson().fromJson(SessionPrefs.get(IntentKeys.industryKeys, ""), Array<NamedDistance>::class.java)
        assertEquals(17, stored.size)
        // A sorted copy of the distances must equal the stored order, so the store is kept in
        // ascending distance.
        assertEquals(stored.map { it.distance }.sorted(), stored.map { it.distance })
        assertEquals(stored.map { it.name }, names(regional))
        // From 21.25, 81.63 the nearest state must be Chhattisgarh.
        assertEquals("Chhattisgarh", stored.first().name)

        val search = regional.findViewById<EditText>(R.id.cnh_editext)
        // PRA in upper case must still match, and the three Pradesh names must appear in their
        // stored distance order.
        search.setText("PRA")
        val pradesh = stored.map { it.name }.filter { it.endsWith("Pradesh") }
        assertEquals(3, pradesh.size)
        assertEquals(pradesh, names(regional))
        // Clearing the box must bring back all 17 rows.
        search.setText("")
        assertEquals(17, names(regional).size)
    }

    @Test
    fun constructionListsItsFiveStatesWithItsOwnSearch() {
        val regional = AppHost.choose(R.id.tvCaseconstruction, 26.85, 80.95)
        assertEquals(View.VISIBLE, regional.findViewById<View>(R.id.rltv_case_editext).visibility)
        assertEquals(View.GONE, regional.findViewById<View>(R.id.rltvcnheditext).visibility)
        // The construction entry lists only these five, ordered by distance from 26.85, 80.95.
        assertEquals(listOf("Uttar Pradesh", "Madhya Pradesh", "Haryana", "Assam", "Tamil Nadu"), names(regional))
        // The mixed case aSs must still leave only Assam.
        regional.findViewById<EditText>(R.id.case_editext).setText("aSs")
        assertEquals(listOf("Assam"), names(regional))
    }

    @Test
    fun rotationKeepsTheSearchAndItsFilter() {
        AppHost.choose(R.id.tvCnhindustry).findViewById<EditText>(R.id.cnh_editext).setText("bih")
        // recreate() destroys and rebuilds the activity as rotation does; the typed text must
        // survive and the filter must be applied again.
        val rotated = AppHost.lastController.recreate().get()
        assertEquals("bih", rotated.findViewById<EditText>(R.id.cnh_editext).text.toString())
        assertEquals(listOf("Bihar"), names(rotated))
    }

    @Test
    fun tappedStateOpensDetailAndClearsSearch() {
        val regional = AppHost.choose(R.id.tvCnhindustry)
        val search = regional.findViewById<EditText>(R.id.cnh_editext)
        search.setText("bih")
        AppHost.rows(regional.findViewById(R.id.countryList)).single().performClick()
        val intent = AppHost.startedIntent()
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        assertEquals("Bihar", intent.getStringExtra(IntentKeys.stateName))
        assertEquals(IntentKeys.industry, intent.getStringExtra(IntentKeys.screen))
        // The tap empties the search and the full list returns, so coming back to this screen
        // shows every row.
        assertEquals("", search.text.toString())
        assertEquals(17, names(regional).size)
    }

    @Test
    fun backButtonsAndBackGoToSelectCompanyClearingTask() {
        val regional = AppHost.choose(R.id.tvCnhindustry)
        val actions = listOf({ AppHost.tap(regional, R.id.regionalbackred) }, { AppHost.tap(regional, R.id.regionalbackyellow) },
            { regional.onBackPressed() })
        for (action in actions) {
            action()
            val intent = AppHost.startedIntent()
            assertEquals(SelectCompany::class.java.name, intent.component!!.className)
            // The flags are compared with equals, so any extra flag on the intent also fails.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        }
    }

    @Test
    fun distanceIsCentralAngleAndTiesKeepInsertionOrder() {
        val screen = AppHost.startApp(28.6139, 77.2090) as LocationActivity
        assertEquals(0.0, screen.calculateDistance(26.85, 80.95, 26.85, 80.95), 1e-6)
        // calculateDistance gives the central angle in degrees: 0 for the same point, and 90 for
        // two equator points a quarter circle apart.
        assertEquals(90.0, screen.calculateDistance(0.0, 90.0, 0.0, 0.0), 1e-9)
        val list = arrayListOf(NamedDistance("b", 2.0), NamedDistance("c", 1.0), NamedDistance("a", 2.0))
        // The sort is stable, so b and a, both at 2.0, keep their insertion order after c at 1.0.
        list.sortWith(DealerComparatorA<Any>())
        assertEquals(listOf("c", "b", "a"), list.map { it.name })
    }
}
