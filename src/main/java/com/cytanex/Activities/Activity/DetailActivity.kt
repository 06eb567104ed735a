/*
 * Shows one state's address and number for the screen type passed in the launching intent, and
 * lets the user share, text or copy them. onCreate reads the state name and screen extras, then
 * calls bindState, which shows the views for that screen type and fills stateDetails either from
 * JSON in SessionPrefs or AppPrefs or from fixed values. For the industry and construction
 * screens, tapping selectstate opens a list dialog built by showStateDialog. Picking an entry
 * comes back through onStateSelected, which dismisses the dialog and binds the chosen state again.
 * The three share buttons all build their text from the views bindState filled, not from
 * stateDetails.
 */
package com.cytanex.Activities.Activity

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import app.location.LocationActivity

import com.google.gson.reflect.TypeToken
import com.cytanex.Activities.AppPrefs
import com.cytanex.Activities.SessionPrefs
import com.cytanex.Activities.adapter.RegionalAdapter
import com.cytanex.Activities.location.IntentKeys
import com.cytanex.Activities.model.NamedDistance
import com.cytanex.Activities.model.Place
import com.cytanex.R

import kotlinx.android.synthetic.main.activity_detail.*

import java.lang.reflect.Type

class DetailActivity : LocationActivity() {
    lateinit var dialog: Dialog
    /**
     * Blocks a second tap from stacking another dialog; it is cleared again by the dialog's
     * dismiss listener or by onStateSelected.
     */
    private var canShowDialog = true
    private var stateName: String = ""
    private var screenName: String = ""
    /**
     * For capital and itc only the address and name of this object are overwritten, while industry
     * and construction replace the whole object with parsed JSON.
     */
    private var stateDetails: Place = Place()
    /**
     * Rebuilt on every share or copy tap, so it always matches what is shown at that moment.
     */
    var shareText: String = ""

    lateinit var layoutmanager: RecyclerView.LayoutManager
    lateinit var adpater: RegionalAdapter




    /**
     * Plays the reverse slide so leaving mirrors the back arrows' animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)

    }
    /**
     * Chooses a branch by comparing screenName to the IntentKeys values, ignoring case. If none
     * matches, only the two text views are set, from whatever stateDetails already holds.
     */
    private fun bindState(state: String) {
        if (screenName.equals(IntentKeys.industry, ignoreCase = true)) {
            tvstate.text = state
            detailcase.visibility = View.GONE
            capital.visibility = View.GONE
            itc.visibility = View.GONE
            detailIndustury.visibility = View.VISIBLE
            ivDropDown.visibility = View.VISIBLE
            // Industry data is stored in SessionPrefs under the state name itself as the key,
            // while construction reads the same way from AppPrefs.
            var jsonData =
                SessionPrefs.get(state, "")

            // The TypeToken subclass captures the Place type at runtime for Gson.
            val typeToken: Type = object : TypeToken<Place>() {
            }.type
            stateDetails = gson.fromJson(jsonData, typeToken)
        } else if (screenName.equals(IntentKeys.construction, ignoreCase = true)) {
            tvstate.text = state
            detailcase.visibility = View.VISIBLE
            capital.visibility = View.GONE
            itc.visibility = View.GONE
            detailIndustury.visibility = View.GONE
            ivDropDown.visibility = View.VISIBLE
            val jsonData = AppPrefs.get(state, "")
            val typeToken: Type = object : TypeToken<Place>() {}.type
            stateDetails = gson.fromJson(jsonData, typeToken)
        } else if (screenName.equals(IntentKeys.capital, ignoreCase = true)) {
            tvstate.text = state
            detailcase.visibility = View.GONE
            capital.visibility = View.VISIBLE
            itc.visibility = View.GONE
            detailIndustury.visibility = View.GONE
            ivDropDown.visibility = View.GONE
            // Capital and itc screens show fixed values, so the state name changes only the
            // heading.
            stateDetails.address = "1st Floor, Example Tower, Sample Industrial Area, Sample City - 000001"
            stateDetails.name = "00AAAAA0000A1Z1"
        } else if (screenName.equals(IntentKeys.itc, ignoreCase = true)) {
            tvstate.text = state
            detailcase.visibility = View.GONE
            capital.visibility = View.GONE
            itc.visibility = View.VISIBLE
            detailIndustury.visibility = View.GONE
            ivDropDown.visibility = View.GONE
            stateDetails.address = "2nd Floor, Example Plaza, Sample Business Park, Sample City - 000002"
            stateDetails.name = "00AAAAA0000A1Z2"
        }
        address.text = stateDetails.address
        // The name field is what appears as the GST number in the shared text.
        gstNumber.text = stateDetails.name
    }


    /**
     * The list comes from a JSON array of NamedDistance, stored under IntentKeys.industryKeys in
     * SessionPrefs for industry or IntentKeys.keys in AppPrefs for construction.
     */
    private fun showStateDialog() {
        dialog = Dialog(this)
        dialog.setCancelable(true)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialogstate)
        val window = dialog.window
        // Stretches the dialog to fill the screen, since setContentView alone leaves it
        // wrap-sized.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val recyclerView = dialog.findViewById(R.id.dialogstatelist) as RecyclerView

        // Stays empty for any other screen, so the dialog would show an empty list.
        var lsArrData = ArrayList<NamedDistance>()
        if (this.screenName.equals(IntentKeys.industry, ignoreCase = true)) {
            val typeToken = object : TypeToken<ArrayList<NamedDistance>>() {}.type
            lsArrData = gson.fromJson(
                SessionPrefs.get(IntentKeys.industryKeys, ""),
                typeToken
            )
        } else if (this.screenName.equals(IntentKeys.construction, ignoreCase = true)) {
            val typeToken = object : TypeToken<ArrayList<NamedDistance>>() {}.type
            lsArrData = gson.fromJson(
                AppPrefs.get(IntentKeys.keys, ""),
                typeToken
            )
        }
        // Re-enables the selector when the user backs out without picking a state.
        dialog.setOnDismissListener { canShowDialog = true }
        layoutmanager =  LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutmanager
        // IntentKeys.details is passed so the adapter knows it is running inside this dialog.
        adpater = RegionalAdapter(this, lsArrData, IntentKeys.details)

        recyclerView.adapter = adpater

        dialog.show()

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        showUpdateDialogIfNeeded()
        val bnd = Bundle()
        val i = intent
        val b = i.extras
        // The stateName and screen extras are required. Without extras, the !! throws before any
        // view is bound.
        stateName = b!!.getString(IntentKeys.stateName)
        screenName = b.getString(IntentKeys.screen)
        // Must run after both extras are read, because bindState branches on screenName.
        bindState(stateName)
        // All four back buttons close the activity the same way. They likely belong to the
        // different screen layouts.
        Detailbackred.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        }
        Detailbackyellow.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        }
        Detailbackredcap.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        }
        Detailbackreditc.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        }
        // Capital and itc have fixed data, so their selector gets no listener and stays inert.
        if (!screenName.equals(IntentKeys.capital, ignoreCase = true)
            && !screenName.equals(IntentKeys.itc, ignoreCase = true)) {
            selectstate.setOnClickListener {
                if (canShowDialog) {
                    canShowDialog = false
                    showStateDialog()
                }
            }
        }

        iv_whatsp.setOnClickListener {
            // With state "A", GST "B" and address "C" this gives "STATE: A,  GST: B,  ADDRESS: C",
            // with two spaces after each comma.
            shareText = "STATE: " + tvstate.text.toString().trim() + ", " +
                    " GST: " + gstNumber.text.toString().trim() + ", " + " ADDRESS: " + address.text.toString().trim()

            val sendIntent = Intent(Intent.ACTION_SEND)

            sendIntent.type = "text/plain"
            // Limits the send to one app package. If it is not installed, startActivity throws
            // ActivityNotFoundException and a toast is shown instead.
            sendIntent.setPackage("com.whatsapp")
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            try {
                startActivity(sendIntent)
            } catch (ex: ActivityNotFoundException) {
                showToast("Whatsapp have not been installed.")
            }
        }

        iv_msg.setOnClickListener {
            shareText = "STATE: " + tvstate.text.toString().trim() + ", " +
                    " GST: " + gstNumber.text.toString().trim() + ", " + " ADDRESS: " + address.text.toString().trim()
            Log.e("text", shareText)

            val sendIntent = Intent(Intent.ACTION_VIEW)
            // The "sms:" URI with no number lets the SMS app ask for a recipient, and the text
            // goes in the "sms_body" extra.
            sendIntent.data = Uri.parse("sms:")
            sendIntent.putExtra("sms_body", shareText)
            try {
                startActivity(sendIntent)
            } catch (ex: ActivityNotFoundException) {
                showToast("There is no SMS app installed.")
            }
        }

        iv_copy.setOnClickListener {
            shareText =
                "STATE: " + tvstate.text.toString().trim() + ", " +
                        " GST: " + gstNumber.text.toString().trim() + ", " + " ADDRESS: " + address.text.toString().trim()
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Replaces whatever was on the clipboard before.
            val clip = ClipData.newPlainText("l", shareText)
            clipboard.setPrimaryClip(clip)
            showToast("Data Copied")
        }
    }

    override fun onResume() {
        super.onResume()
        // Keeps the soft keyboard from opening each time the screen comes back to the front.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
    }

    /**
     * Dismisses before rebinding, so the list dialog must already exist when this is called.
     * Resetting canShowDialog here also covers the case where the dismiss listener is not relied
     * on.
     */
    fun onStateSelected(statename: String, index: Int) {
        dialog.dismiss()
        canShowDialog = true
        bindState(statename)
    }
}
