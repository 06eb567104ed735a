/*
 * Shows a searchable list of NamedDistance entries in one of two panels, industry or construction,
 * chosen by a value saved in SessionPrefs. onCreate reads that value, shows the matching panel and
 * attaches a text watcher to its edit text. onResume rebuilds the full list from JSON kept in
 * SessionPrefs (industry) or AppPrefs (construction), then reapplies any text already typed.
 * Typing filters by case-insensitive substring of each name, and clearing the text rebuilds the
 * full list. Picking a state opens DetailActivity at most once per resume, and every back action
 * returns to SelectCompany.
 */
package com.cytanex.Activities.Activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.google.gson.reflect.TypeToken

import app.location.LocationActivity

import com.cytanex.R
import com.cytanex.Activities.AppPrefs
import com.cytanex.Activities.SessionPrefs
import com.cytanex.Activities.adapter.RegionalAdapter
import com.cytanex.Activities.location.IntentKeys
import com.cytanex.Activities.model.NamedDistance

import kotlinx.android.synthetic.main.activity_regional_detail.*

class RegionalDetail : LocationActivity(), View.OnClickListener {

    // Both this and the adapter are replaced each time setupCountryList runs, so neither outlives
    // one rebuild of the list.
    lateinit var layoutmanager: RecyclerView.LayoutManager
    lateinit var adpater: RegionalAdapter
    // Stays empty when nothing is stored, and then neither panel branch matches.
    private var selectedType: String = ""
    // Set on resume and cleared once a state is opened, so only one detail screen starts
    private var canNavigate = false

    // Builds a fresh layout manager and adapter on every call, so whatever list or filter was
    // showing is discarded. It runs for the full list on resume and whenever the filter text
    // becomes empty.
    private fun setupCountryList(list: ArrayList<NamedDistance>) {

        layoutmanager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        countryList.layoutManager = layoutmanager

        adpater = RegionalAdapter(
            this,
            list,
            IntentKeys.regional
        )

        countryList.adapter = adpater
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regional_detail)
        showUpdateDialogIfNeeded()

        // The empty default means no panel is shown and no watcher is attached, though the back
        // buttons still get listeners.
        selectedType = SessionPrefs.getValue(IntentKeys.screenShow, "")
        showSelectedPanel()
    }

    private fun setClickListeners() {
        regionalbackred.setOnClickListener(this)
        regionalbackyellow.setOnClickListener(this)
    }

    private fun showSelectedPanel() {
        // Each branch shows one panel with its edit text and hides the other pair. The watcher
        // acts only in afterTextChanged, so the filter always sees the whole current text.
        if (selectedType.equals(IntentKeys.industry, ignoreCase = true)){
            relativeIndutry.visibility = View.VISIBLE
            rltvcnheditext.visibility = View.VISIBLE
            relativecnh.visibility = View.GONE
            rltv_case_editext.visibility = View.GONE

            cnh_editext.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    filterIndustries(s.toString())
                }
            })
        } else if (selectedType.equals(IntentKeys.construction, ignoreCase = true)) {
            relativecnh.visibility = View.VISIBLE
            rltv_case_editext.visibility = View.VISIBLE
            relativeIndutry.visibility = View.GONE
            rltvcnheditext.visibility = View.GONE

            case_editext.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    filterKeys(s.toString())
                }
            })
        }

        // Runs for every type, including one that matched neither branch.
        setClickListeners()
    }

    fun filterKeys(text: String){
        // Any non-empty text filters the list. Empty text, for example after onStateSelected
        // clears the field, restores the full list instead.
        if(text!=""){
            val type = object : TypeToken<ArrayList<NamedDistance>>(){}.type
            // The stored JSON is parsed again on every change, so each filter starts from the full
            // list rather than from the previous result. For example, typing "zo" and then "zon"
            // searches all entries both times.
            val orignaltDealerList = gson.fromJson<ArrayList<NamedDistance>>(
                AppPrefs.getValue(
                    IntentKeys.keys,
                    ""
                ), type)
            val filteredList = ArrayList<NamedDistance>()

            val listSize = orignaltDealerList.size
            for (i in 0 until listSize) {
                // The !! throws if any stored entry has a null name.
                val countryName = orignaltDealerList[i].name!!
                // Matching lowercases both sides, so "North Zone" matches the text "zone" and also
                // "ZONE".
                if (countryName.toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(orignaltDealerList[i])
                }
            }

            // This uses the adapter built in onResume. Text restored before the first onResume
            // finds none, and onResume applies that text once the list is built.
            if (::adpater.isInitialized) adpater.updateItems(filteredList)
        }else{
            val type = object : TypeToken<ArrayList<NamedDistance>>(){}.type
            val keysAll = gson.fromJson<ArrayList<NamedDistance>>(
                AppPrefs.getValue(
                    IntentKeys.keys,
                    ""
                ), type)

            // Unlike the filter path, this replaces the adapter instead of updating it.
            setupCountryList(keysAll)
        }
    }

    // This mirrors filterKeys, but it reads industryKeys from SessionPrefs instead of keys from
    // AppPrefs.
    fun filterIndustries(text: String){
        if(text!=""){
            val type = object : TypeToken<ArrayList<NamedDistance>>(){}.type
            val orignaltDealerList = gson.fromJson<ArrayList<NamedDistance>>(
                SessionPrefs.getValue(
                    IntentKeys.industryKeys,
                    ""
                ), type)
            val filteredList = ArrayList<NamedDistance>()

            val listSize = orignaltDealerList.size
            for (i in 0 until listSize) {
                val countryName = orignaltDealerList[i].name!!
                if (countryName.toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(orignaltDealerList[i])
                }
            }

            if (::adpater.isInitialized) adpater.updateItems(filteredList)
        }else{
            // An empty search field restores the full industry list read from SessionPrefs.
            val type = object : TypeToken<ArrayList<NamedDistance>>(){}.type
            val keysAll = gson.fromJson<ArrayList<NamedDistance>>(
                SessionPrefs.getValue(
                    IntentKeys.industryKeys,
                    ""
                ), type)

            setupCountryList(keysAll)
        }
    }

    fun onStateSelected(stateName: String) {
        // Clearing the flag here makes a second tap before the next onResume do nothing.
        if (canNavigate) {
            canNavigate = false

            var bundle = Bundle()
            bundle.putString(IntentKeys.stateName, stateName)
            bundle.putString(IntentKeys.screen, selectedType)
            startActivityWithExtras(DetailActivity::class.java, bundle)
            // Clearing both fields triggers the watcher of whichever panel has one. It receives
            // empty text, so the full list is rebuilt behind the detail screen.
            cnh_editext.text = Editable.Factory.getInstance().newEditable("")
            case_editext.text = Editable.Factory.getInstance().newEditable("")
        }
    }

    override fun onResume() {
        super.onResume()

        // This lets a selection open a screen again after returning from DetailActivity.
        canNavigate = true

        var list = ArrayList<NamedDistance>()

        // Any type other than industry or construction loads no list and sets no adapter, so the
        // filter methods must not be reached for it.
        if(selectedType.equals(IntentKeys.industry,ignoreCase = true)){
            // This runs before the stored industry list is read below.
            saveIndustryList()
            val type = object : TypeToken<ArrayList<NamedDistance>>(){}.type
            list = gson.fromJson(
                SessionPrefs.getValue(
                    IntentKeys.industryKeys,
                    ""
                ), type)
            setupCountryList(list)
            // Text that survived recreation is applied once the new adapter exists.
            if (cnh_editext.text.isNotEmpty()) filterIndustries(cnh_editext.text.toString())
        } else if(selectedType.equals(IntentKeys.construction,ignoreCase = true)){
            // This runs before the stored construction list is read below.
            saveDealerList()
            val type = object : TypeToken<ArrayList<NamedDistance>>(){}.type
            list = gson.fromJson(
                AppPrefs.getValue(
                    IntentKeys.keys,
                    ""
                ), type)
            setupCountryList(list)
            if (case_editext.text.isNotEmpty()) filterKeys(case_editext.text.toString())
        }
    }

    override fun onBackPressed() {
        // Back replaces the default finish with a clear-top start of SelectCompany, the same
        // target as both back buttons.
        startActivityClearTop(SelectCompany::class.java)
    }

    override fun onClick(view: View?) {
        // The tapped view is compared against each back button, and both branches hide the
        // keyboard before leaving.
        if (view == regionalbackred) {
            hidekeyboard(regionalbackred)
            startActivityClearTop(SelectCompany::class.java)
        }else if (view == regionalbackyellow) {
            hidekeyboard(regionalbackyellow)
            startActivityClearTop(SelectCompany::class.java)
        }
    }
}
