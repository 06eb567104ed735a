/*
 * Obtains location permission, checks the device's location settings through Google Play services,
 * and keeps the latest position in AppPrefs as latitude and longitude strings, broadcasting
 * IntentKeys.updateLocation when it changes. startLocationFlow, or a granted permission result,
 * builds the client, the LocationRequest and the LocationSettingsRequest in that order, then
 * connects. onConnected and the settings callbacks lead to resolveLocationSettings, which starts
 * periodic updates that arrive in onLocationChanged. Settings that need the user's consent come
 * back through onActivityResult, which rebuilds and reconnects. saveDealerList and
 * saveIndustryList measure central angles from the stored position to fixed coordinates and save
 * each place, plus a nearest-first list, as JSON.
 */
package app.location

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes

import com.cytanex.Activities.AppPrefs
import com.cytanex.Activities.SessionPrefs
import com.cytanex.Activities.location.IntentKeys
import com.cytanex.Activities.location.GpsUtils
import com.cytanex.Activities.model.NamedDistance
import com.cytanex.Activities.model.Place
import com.cytanex.R

import com.google.gson.Gson
import com.google.android.gms.common.ConnectionResult
import android.support.v4.content.ContextCompat

import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

open class LocationActivity : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult> {
    /**
     * Request code passed to startResolutionForResult; onActivityResult acts only on results that
     * carry this value.
     */
    private val settingsRequestCode = 101
    /**
     * Request code for the permission requests; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private val permissionRequestCode = 200
    lateinit var locationRequest: LocationRequest
    /**
     * Null until a position is first read. Once it is set, onConnected skips getLastLocation and
     * goes straight to resolveLocationSettings.
     */
    private var lastLocation: Location? = null
    lateinit var locationSettingsRequest: LocationSettingsRequest
    lateinit var googleApiClient: GoogleApiClient
    /**
     * Update timing in milliseconds, 10 s preferred and 5 s fastest, which createLocationRequest
     * copies into locationRequest.
     */
    private val updateIntervalMillis: Long = 10000
    private val fastestIntervalMillis: Long = 5000
    /**
     * Set in onCreate. hidekeyboard reads it, so calling that method before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity
    lateinit var gson: Gson

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        activity = this@LocationActivity
        // saveDealerList and saveIndustryList serialize with this instance, so they can only run
        // after onCreate.
        gson = Gson()


    }

    /**
     * True only when both fine and coarse location are granted. If either one is missing,
     * startLocationFlow requests both again.
     */
    private fun hasLocationPermission() : Boolean {
            return ContextCompat.checkSelfPermission(
                applicationContext,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                applicationContext,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

    }

    /**
     * Asks for both location permissions in one request. The answer arrives in
     * onRequestPermissionsResult under permissionRequestCode.
     */
    private fun requestLocationPermission() {
        ActivityCompat.requestPermissions(this,
            arrayOf<String>(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION),
            permissionRequestCode)
    }
    /**
     * Runs when the result of calling requestPermissions() is returned.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        if (requestCode == permissionRequestCode) {
            // An interrupted request returns empty arrays, and nothing happens in that case.
            if (grantResults.size != 0) {
                // Entries in grantResults follow the order of the permissions array that was
                // requested.
                val locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val cameraAccepted =
                    grantResults[1] == PackageManager.PERMISSION_GRANTED
                if (locationAccepted && cameraAccepted) {
                    Toast.makeText(
                        applicationContext,
                        "Permission Granted, now app can access Camera, Location and Storage.",
                        Toast.LENGTH_LONG
                    ).show()
                    // Same order as in startLocationFlow. buildLocationSettingsRequest reads
                    // locationRequest, and the callback's checkLocationSettings needs both the
                    // client and the settings request, so all three must be built first.
                    buildGoogleApiClient();
                    createLocationRequest();
                    buildLocationSettingsRequest();
                    GpsUtils(this).checkSettings(object : GpsUtils.LocationCallback {
                        override fun onLocationEnabled(_boolean: Boolean) {
                            if (_boolean) {
                                //location enabled
                                checkLocationSettings();

                            }

                        }
                    });

                    // Connecting leads to onConnected, which reads the last known position if none
                    // is held yet.
                    googleApiClient.connect();
                } else {
                    // Any denial shows this toast. The client is not built, so the flow stops
                    // until permissions are requested again.
                    Toast.makeText(applicationContext,
                        "Permission Denied, application might not work as desired.",
                        Toast.LENGTH_LONG).show()
                    // shouldShowRequestPermissionRationale exists only from API 23. It returns
                    // false after a "don't ask again" denial, and then only the toast is shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showAlertDialog("You need to allow access to all the permissions",
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface?, i: Int) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // The answer returns to this same method under
                                            // permissionRequestCode.
                                            requestPermissions(
                                                arrayOf<String>(
                                                    android.Manifest.permission.CAMERA,
                                                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                                                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                ),
                                                permissionRequestCode
                                            )
                                        }
                                    }
                                })
                            return
                        }
                    }
                }
            }
        }
    }

    /***
     * Save dealer list, calculate distance from dealer to current location
     */

    fun saveDealerList() {
        // Each place is written as JSON under its region name. The names and distances are then
        // sorted and stored together under IntentKeys.keys.
        var mDealerDistanceList = arrayListOf<NamedDistance>()

        // One Place variable is reused for every entry. Each object is serialized before the
        // variable is reassigned, so each stored JSON keeps its own values.
        var place = Place()
        place.name = "18AAACL4176B1ZR"
        place.address = "Unit 1, Example Industrial Estate, Sample Town, 100001"
        place.distance = calculateDistance(26.2006, 92.9376,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json = gson.toJson(place)

        // Keyed by the region name, so a later call overwrites the earlier JSON for the same
        // region.
        AppPrefs.put("Assam", json)

        mDealerDistanceList.add(NamedDistance("Assam", place.distance))

        place = Place()
        place.name = "06AAACL4176B1ZW"
        place.address =
            "Unit 2, Example Industrial Estate, Sample Town, 100002"
        place.distance = calculateDistance(29.0588, 76.0856,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json1 = gson.toJson(place)

        AppPrefs.put("Haryana", json1)
        mDealerDistanceList.add(NamedDistance("Haryana", place.distance))

        place = Place()
        place.name = "23AAACL4176B1Z0"
        place.address =
            "Unit 3, Example Industrial Estate, Sample Town, 100003"
        place.distance = calculateDistance(22.9734, 78.6569,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json2 = gson.toJson(place)

        AppPrefs.put("Madhya Pradesh", json2)
        mDealerDistanceList.add(NamedDistance("Madhya Pradesh", place.distance))

        place = Place()
        place.name = "33AAACL4176B1ZZ"
        place.address =
            "Unit 4, Example Industrial Estate, Sample Town, 100004"
        place.distance = calculateDistance(11.1271, 78.6569,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json3 = gson.toJson(place)

        AppPrefs.put("Tamil Nadu", json3)
        mDealerDistanceList.add(NamedDistance("Tamil Nadu", place.distance))

        place = Place()
        place.name = "09AAACL4176B3ZO"
        place.address =
            "Unit 5, Example Industrial Estate, Sample Town, 100005"
        place.distance = calculateDistance(26.8467, 80.9462,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json4 = gson.toJson(place)

        AppPrefs.put("Uttar Pradesh", json4)
        mDealerDistanceList.add(NamedDistance("Uttar Pradesh", place.distance))

        // Sorts by ascending central angle, so the nearest place comes first. Central angle grows
        // with great-circle distance, so the order matches distance on the ground. sortWith is
        // stable, so equal distances keep their insertion order.
        mDealerDistanceList.sortWith(DealerComparatorA<Any>())
        val dealerList = gson.toJson(mDealerDistanceList)
        // The list holds only names and distances. The full Place for each name is the JSON stored
        // above under that name.
        AppPrefs.put(IntentKeys.keys, dealerList)

    }

      /***
       * Calculate Industry Distance and save into share preferences
       */
    fun saveIndustryList() {
        // Same scheme as saveDealerList, but stored in SessionPrefs with the sorted list under
        // IntentKeys.industryKeys. Distances are still measured from the position held in
        // AppPrefs.
        var mIndustryDistanceList = arrayListOf<NamedDistance>()

        var place = Place()
        place.name = "37AAACI3922Q1Z7"
        place.address =
            "Plot 1, Example Logistics Park, Sample City, 200001"
        // As in saveDealerList, both coordinates are re-read from AppPrefs for every entry, so an
        // unset position measures from latitude 0, longitude 0.
        place.distance = calculateDistance(15.9129, 79.7400,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json = gson.toJson(place)

        SessionPrefs.put("Andhra Pradesh", json)
        mIndustryDistanceList.add(NamedDistance("Andhra Pradesh", place.distance))

        place = Place()
        place.name = "18AAACI3922Q1Z7"
        place.address =
            "Plot 2, Example Logistics Park, Sample City, 200002"
        place.distance = calculateDistance(26.2006, 92.9376,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json1 = gson.toJson(place)

        SessionPrefs.put("Assam", json1)
        mIndustryDistanceList.add(NamedDistance("Assam", place.distance))

        place = Place()
        place.name = "10AAACI3922Q1ZN"
        place.address =
            "Plot 3, Example Logistics Park, Sample City, 200003"
        place.distance = calculateDistance(25.0961, 85.3131,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json2 = gson.toJson(place)

        SessionPrefs.put("Bihar", json2)
        mIndustryDistanceList.add(NamedDistance("Bihar", place.distance))

        place = Place()
        place.name = "22AAACI3922Q1ZI"
        place.address =
            "Plot 4, Example Logistics Park, Sample City, 200004"
        place.distance = calculateDistance(21.2787, 81.8661,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json3 = gson.toJson(place)

        SessionPrefs.put("Chhattisgarh", json3)
        mIndustryDistanceList.add(NamedDistance("Chhattisgarh", place.distance))

        place = Place()
        place.name = "24AAACI3922Q1ZE"
        place.address =
            "Plot 5, Example Logistics Park, Sample City, 200005"
        place.distance = calculateDistance(22.2587, 71.1924,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json4 = gson.toJson(place)

        SessionPrefs.put("Gujarat", json4)
        mIndustryDistanceList.add(NamedDistance("Gujarat", place.distance))

        place = Place()
        place.name = "06AAACI3922Q1ZC"
        place.address =
            "Plot 6, Example Logistics Park, Sample City, 200006"
        place.distance = calculateDistance(29.0588, 76.0856,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json5 = gson.toJson(place)

        SessionPrefs.put("Haryana", json5)
        mIndustryDistanceList.add(NamedDistance("Haryana", place.distance))

        place = Place()
        place.name = "20AAACI3922Q1ZM"
        place.address =
            "Plot 7, Example Logistics Park, Sample City, 200007"
        place.distance = calculateDistance(23.6102, 85.2799,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json6 = gson.toJson(place)

        SessionPrefs.put("Jharkhand", json6)
        mIndustryDistanceList.add(NamedDistance("Jharkhand", place.distance))

        place = Place()
        place.name = "29AAACI3922Q1Z4"
        place.address =
            "Plot 8, Example Logistics Park, Sample City, 200008"
        place.distance = calculateDistance(15.3173, 75.7139,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json7 = gson.toJson(place)

        SessionPrefs.put("Karnataka", json7)
        mIndustryDistanceList.add(NamedDistance("Karnataka", place.distance))

        place = Place()
        place.name = "23AAACI3922Q1ZG"
        place.address =
            "Plot 9, Example Logistics Park, Sample City, 200009"
        place.distance =
            calculateDistance(22.9734, 78.6569, AppPrefs.get("latitudes","0.000").toDouble(),AppPrefs.get("longitude","0.000").toDouble())

        val json8 = gson.toJson(place)

        SessionPrefs.put("Madhya Pradesh", json8)
        mIndustryDistanceList.add(NamedDistance("Madhya Pradesh", place.distance))

        place = Place()
        place.name = "27AAACI3922Q1Z8"
        place.address =
            "Plot 10, Example Logistics Park, Sample City, 200010"
        place.distance = calculateDistance(19.7515, 75.7139,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json9 = gson.toJson(place)

        SessionPrefs.put("Maharashtra", json9)
        mIndustryDistanceList.add(NamedDistance("Maharashtra", place.distance))

        place = Place()
        place.name = "21AAACI3922Q1ZK"
        place.address =
            "Plot 11, Example Logistics Park, Sample City, 200011"
        place.distance =
            calculateDistance(20.9517, 85.0985, AppPrefs.get("latitudes","0.000").toDouble(),AppPrefs.get("longitude","0.000").toDouble())

        val json10 = gson.toJson(place)

        SessionPrefs.put("Orissa", json10)
        mIndustryDistanceList.add(NamedDistance("Orissa", place.distance))

        place = Place()
        place.name = "03AAACI3922Q1ZI"
        place.address =
            "Plot 12, Example Logistics Park, Sample City, 200012"
        place.distance =
            calculateDistance(31.1471, 75.3412, AppPrefs.get("latitudes","0.000").toDouble(),AppPrefs.get("longitude","0.000").toDouble())

        val json11 = gson.toJson(place)

        SessionPrefs.put("Punjab", json11)
        mIndustryDistanceList.add(NamedDistance("Punjab", place.distance))

        place = Place()
        place.name = "08AAACI3922Q1Z8"
        place.address =
            "Plot 13, Example Logistics Park, Sample City, 200013"
        place.distance = calculateDistance(27.0238, 74.2179,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json12 = gson.toJson(place)

        SessionPrefs.put("Rajasthan", json12)
        mIndustryDistanceList.add(NamedDistance("Rajasthan", place.distance))

        place = Place()
        place.name = "33AAACI3922Q1ZF"
        place.address =
            "Plot 14, Example Logistics Park, Sample City, 200014"
        place.distance = calculateDistance(11.1271, 78.6569,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json13 = gson.toJson(place)

        SessionPrefs.put("Tamil Nadu", json13)
        mIndustryDistanceList.add(NamedDistance("Tamil Nadu", place.distance))

        place = Place()
        place.name = "36AAACI3922Q1Z9"
        place.address =
            "Plot 15, Example Logistics Park, Sample City, 200015"
        place.distance = calculateDistance(18.1124, 79.0193,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json14 = gson.toJson(place)

        SessionPrefs.put("Telangana", json14)
        mIndustryDistanceList.add(NamedDistance("Telangana", place.distance))

        place = Place()
        place.name = "09AAACI3922Q1Z6"
        place.address =
            "Plot 16, Example Logistics Park, Sample City, 200016"
        place.distance = calculateDistance(26.8467, 80.9462,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json15 = gson.toJson(place)

        SessionPrefs.put("Uttar Pradesh", json15)
        mIndustryDistanceList.add(NamedDistance("Uttar Pradesh", place.distance))

        place = Place()
        place.name = "19AAACI3922Q1Z5"
        place.address =
            "Plot 17, Example Logistics Park, Sample City, 200017"
        place.distance = calculateDistance(22.9868, 87.8550,
            AppPrefs.get("latitudes","0.000").toDouble(),
            AppPrefs.get("longitude","0.000").toDouble()
        )

        val json16 = gson.toJson(place)

        SessionPrefs.put("West Bengal", json16)
        mIndustryDistanceList.add(NamedDistance("West Bengal", place.distance))

        // Sorted nearest first with DealerComparatorB, which applies the same ascending-distance
        // rule as DealerComparatorA.
        mIndustryDistanceList.sortWith(DealerComparatorB<Any>())
        val industryList = gson.toJson(mIndustryDistanceList)
        // Stored as a JSON array of NamedDistance under IntentKeys.industryKeys, replacing any
        // earlier list.
        SessionPrefs.put(IntentKeys.industryKeys, industryList)

    }

    /**
     * Starts an asynchronous settings check, and its result arrives in this activity's onResult.
     * googleApiClient and locationSettingsRequest must already be built, or reading the lateinit
     * property throws.
     */
    protected fun checkLocationSettings() {
        val settingsResultCallback =
            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest);
        settingsResultCallback.setResultCallback(this);

    }

    /**
     * The view only supplies its window token. Flags 0 means the keyboard is hidden however it was
     * shown.
     */
    fun hidekeyboard(view: View) {
        val inputManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }

    /**
     * Entry point of the flow. Without both permissions it only asks for them, and
     * onRequestPermissionsResult continues once they are granted. With them, it builds the client
     * and both requests and then connects.
     */
    fun startLocationFlow() {
        if (!hasLocationPermission()) {
            requestLocationPermission()

        } else {
            buildGoogleApiClient();
            createLocationRequest();
            buildLocationSettingsRequest();
            // checkLocationSettings runs only when GpsUtils reports location as enabled. connect
            // below runs in either case.
            GpsUtils(this).checkSettings(object : GpsUtils.LocationCallback {
                override fun onLocationEnabled(_boolean: Boolean) {
                    if (_boolean) {
                        //location enabled
                        checkLocationSettings();

                    }

                }
            });

            googleApiClient.connect();


        }

    }

    /**
     * Shows the update dialog once when a new version of the app is flagged.
     */

    fun showUpdateDialogIfNeeded() {

        try {


            // The flag is cleared before the dialog is posted, so each time it is raised yields at
            // most one dialog.
            if (SessionPrefs.get(IntentKeys.newVersion, false)) {
                SessionPrefs.put(IntentKeys.newVersion, false)
                // Posting to the main looper lets callers run this from any thread. The Runnable
                // runs later, outside the try block, so an exception while building the dialog is
                // not caught here.
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        val dialog = Dialog(this@LocationActivity)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                        dialog.setContentView(R.layout.update_popup)
                        dialog.findViewById<TextView>(R.id.tvLatter).setOnClickListener(
                            DialogDismissListener(
                                dialog
                            )
                        )
                        // Update cancels the dialog, then opens the app's store page with an
                        // ACTION_VIEW intent.
                        dialog.findViewById<TextView>(R.id.tvUpdate)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    dialog.cancel()
                                    val intent =
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=com.cytanex")
                                        )
                                    startActivity(intent)
                                }
                            })
                        dialog.window!!
                            .setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        dialog.window!!.setGravity(Gravity.CENTER)
                        // Back presses and outside touches do not close the dialog; only its two
                        // buttons dismiss it.
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                })
            }
        }catch (e : Exception ){
            e.printStackTrace()
        }




    }

    /**
     * Builds a GoogleApiClient with the LocationServices API.
     */
    @Synchronized
    protected fun buildGoogleApiClient() {
        // @Synchronized locks on this activity, so two threads cannot build and assign a client at
        // the same moment. This activity receives both the connection callbacks and the failure
        // callbacks.
        val builder = GoogleApiClient.Builder(this)
        builder.addConnectionCallbacks(this as GoogleApiClient.ConnectionCallbacks)
        builder.addOnConnectionFailedListener(this as GoogleApiClient.OnConnectionFailedListener)
        builder.addApi(LocationServices.API)
        // Each call replaces googleApiClient with a new client that reports to this activity. The
        // one it replaces is disconnected, which ends the location updates requested through it.
        if (::googleApiClient.isInitialized) googleApiClient.disconnect()
        googleApiClient = builder.build()

    }

    /**
     * Sets up the location request with the update intervals and high accuracy priority.
     */
    protected fun createLocationRequest() {
        // A fresh request on each call. buildLocationSettingsRequest must run after this, because
        // it reads locationRequest.
        locationRequest = LocationRequest()

        locationRequest.setInterval(updateIntervalMillis)

        locationRequest.setFastestInterval(fastestIntervalMillis)

        // The settings check built from this request tests the device against this high-accuracy
        // priority.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

    }

    /**
     * Uses a [com.google.android.gms.location.LocationSettingsRequest.Builder] to build
     * a [com.google.android.gms.location.LocationSettingsRequest] that is used for checking
     * if a device has the needed location settings.
     */
    protected fun buildLocationSettingsRequest() {
        // The settings request wraps the current locationRequest, so rebuilding locationRequest
        // without rebuilding this leaves the old one being checked.
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        locationSettingsRequest = builder.build()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the answer to the dialog started with settingsRequestCode is handled; any other
        // request code goes no further than super.
        if (requestCode == settingsRequestCode) {
            when (resultCode) {
                // Accepted: rebuilds the client and both requests, checks settings directly and
                // reconnects. The new client replaces the old one, and the old one is
                // disconnected.
                RESULT_OK -> {

                    buildGoogleApiClient();
                    createLocationRequest();
                    buildLocationSettingsRequest();
                    checkLocationSettings();
                    googleApiClient.connect();
                    // All required changes were successfully made
                    Toast.makeText(this, "GPS enabled", Toast.LENGTH_LONG).show()
                }

                else -> {


                    // Any other result rebuilds in the same way but goes through GpsUtils, and
                    // checks settings only if GpsUtils reports location as enabled.
                    buildGoogleApiClient();
                    createLocationRequest();
                    buildLocationSettingsRequest();

                    GpsUtils(this).checkSettings(object : GpsUtils.LocationCallback {
                        override fun onLocationEnabled(_boolean: Boolean) {
                            if (_boolean) {
                                //location enabled
                                checkLocationSettings();

                            }

                        }
                    });


                    googleApiClient.connect();
                }

            }
        }
    }


    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    override fun onConnected(bundle: Bundle?) {


        // On the first connection with no position held, the last known fix is read once. Later
        // connections, with a position held, go to resolveLocationSettings to start updates.
        if (lastLocation == null) {

            // Without any location permission nothing is read.
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // getLastLocation can return null when no fix is cached. storeCurrentLocation then
            // does nothing, and lastLocation stays null.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
            storeCurrentLocation()
        } else {

            resolveLocationSettings()


        }
    }

    /**
     * Checks the settings again and handles the result inline rather than through onResult.
     * Success starts periodic updates to onLocationChanged, a fixable problem opens the system
     * dialog, and an unfixable one shows a toast.
     */
    fun resolveLocationSettings() {
        val result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest)
        result.setResultCallback(object : ResultCallback<LocationSettingsResult> {
            override fun onResult(locationSettingsResult: LocationSettingsResult) {
                val status = locationSettingsResult.status
                when (status.statusCode) {
                    LocationSettingsStatusCodes.SUCCESS -> {
                        // Updates are requested when at least one location permission is granted.
                        // With neither granted, the early return also skips storeCurrentLocation
                        // below.
                        if (ContextCompat.checkSelfPermission(
                                this@LocationActivity,
                                android.Manifest.permission.ACCESS_FINE_LOCATION
                            ) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(
                                this@LocationActivity,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            return
                        } else {
                            LocationServices.FusedLocationApi.requestLocationUpdates(
                                googleApiClient,
                                locationRequest,
                                this@LocationActivity
                            );
                        }
                    }

                    // The answer to the system dialog returns to onActivityResult under
                    // settingsRequestCode. If the intent cannot be sent, nothing happens.
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        // Ask to turn on GPS automatically
                        status.startResolutionForResult(this@LocationActivity, settingsRequestCode)
                    } catch (e: IntentSender.SendIntentException) {
                        // Ignore the error.
                    }

                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE ->
                        Toast.makeText(
                            this@LocationActivity,
                            "Location settings are inadequate, and cannot be fixed here. Fix in Settings.",
                            Toast.LENGTH_LONG
                        ).show()
                }
                // Runs after every status except the early return and stores whatever lastLocation
                // holds; it does nothing while lastLocation is null.
                storeCurrentLocation()
            }

        })
    }

    /**
     * CLEAR_TASK together with NEW_TASK empties the current task, so the started activity becomes
     * its only activity.
     */
    fun startActivityClearTop(name: Class<*>) {
        startActivity(Intent(this, name).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * This activity leaves the back stack, and the slide animation is applied to the transition
     * just started.
     */
    fun startActivityAndFinish(name: Class<*>) {
        startActivity(Intent(this, name))
        finish()
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
    }

    /**
     * Keeps this activity on the back stack; only the slide animation differs from a plain
     * startActivity.
     */
    fun startActivityWithAnimation(name: Class<*>) {
        startActivity(Intent(this, name))
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
    }

    /**
     * The bundle's entries are copied into the intent as extras before it starts.
     */
    fun startActivityWithExtras(name: Class<*>, bundle: Bundle) {
        val intent = Intent(this, name)
        intent.putExtras(bundle)
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog. The caller's listener runs on OK.
     */
    private fun showAlertDialog(s: String, okClicked: DialogInterface.OnClickListener) {
        val builder =
            AlertDialog.Builder(this).setMessage(s).setPositiveButton("OK", okClicked).setNegativeButton("Cancel", null).create()
        builder.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Its location updates end with the screen, so none reach a destroyed activity.
        if (::googleApiClient.isInitialized) googleApiClient.disconnect()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    // Broadcasts when the stored position changed, then stores the new one.
    private fun storeCurrentLocation() {

        if (lastLocation != null) {
            // Coordinates are compared as Double.toString text, so a position whose text equals
            // the stored strings sends no broadcast.
            if (AppPrefs.get("latitudes", "") != lastLocation!!.latitude.toString() || AppPrefs.get(
                    "longitude",
                    ""
                ) != lastLocation!!.longitude.toString()
            ) {
                sendBroadcast(Intent(IntentKeys.updateLocation));

            }
            AppPrefs.put("latitudes", lastLocation!!.latitude.toString() + "")
            AppPrefs.put("longitude", lastLocation!!.longitude.toString() + "")

        }

    }

    /**
     * Result of checkLocationSettings. Success hands over to resolveLocationSettings, which checks
     * again and requests updates. A fixable problem opens the system dialog, whose answer reaches
     * onActivityResult. An unfixable one shows nothing here, unlike in resolveLocationSettings.
     */
    override fun onResult(locationSettingsResult: LocationSettingsResult) {
        val status = locationSettingsResult.status
        when (status.statusCode) {
            LocationSettingsStatusCodes.SUCCESS -> {

                resolveLocationSettings()

            }
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                status.startResolutionForResult(this, settingsRequestCode)
            } catch (thisException: IntentSender.SendIntentException) {
                // Ignore the error.
            }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                // Location settings are inadequate, and cannot be fixed here. Dialog not created.
            }
        }    }

    override fun onConnectionSuspended(_int: Int) {

    }

    /**
     * Each periodic update replaces lastLocation and is stored, with a broadcast whenever it
     * differs from the saved position.
     */
    override fun onLocationChanged(location: Location) {

        lastLocation = location
        storeCurrentLocation()

    }

    // Central angle between two points, in degrees.
    fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // Uses the spherical law of cosines: cos c = sin φ1 sin φ2 + cos φ1 cos φ2 cos Δλ.
        // Example: from (0, 0) to (0, 90), theta is -90, dist = 0 + 1·1·0 = 0, and acos 0 = π/2,
        // which is returned as 90 degrees.
        val theta = lon1 - lon2
        var dist = sin(toRadians(lat1)) * sin(toRadians(lat2)) + cos(toRadians(lat1)) * cos(
            toRadians(lat2)
        ) * cos(toRadians(theta))
        // acos returns a value from 0 to π, so the result runs from 0 for the same point to 180
        // for antipodal points.
        dist = acos(dist)
        dist = toDegrees(dist)
        return dist
    }

    /**
     * Degrees to radians: 180 becomes π.
     */
    private fun toRadians(deg: Double): Double {
        return deg * PI / 180.0
    }

    /**
     * Radians to degrees: π/2 becomes 90.
     */
    private fun toDegrees(rad: Double): Double {
        return rad * 180 / PI
    }
}
