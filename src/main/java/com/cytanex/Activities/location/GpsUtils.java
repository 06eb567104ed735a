/*
 * Checks, through Play Services, whether the device's location settings meet a high-accuracy
 * request. It then either reports success through a callback or opens the system dialog that lets
 * the user turn location on. The constructor builds the request once and keeps it in fields, so
 * checkSettings can be called any number of times. The context passed in must be an Activity,
 * because the task listeners and the resolution dialog are tied to it.
 */
package com.cytanex.Activities.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class GpsUtils {
    /**
     * Kept for checkSettings, which casts it to Activity each time.
     */
    private Context context;
    // Location & Settings
    private SettingsClient settingsClient;
    private LocationRequest locationRequest;
    private LocationSettingsRequest settingsRequest;

    public GpsUtils(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        settingsClient = LocationServices.getSettingsClient(context);

        // Prepare the location request
        locationRequest = LocationRequest.create();
        // These values only describe the accuracy and rate the settings must support; no location
        // updates are requested here. The wanted update interval is 10 seconds, and updates are
        // accepted as often as every 2 seconds.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(2000L);

        // Build the location settings request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        // Marks location as required, so the settings dialog is worded to match.
        builder.setAlwaysShow(true);
        settingsRequest = builder.build();
    }

    /**
     * Only success reaches the callback, and always with true; on failure the callback is not
     * called. The outcome of the dialog goes to the Activity under request code 101 instead.
     */
    public void checkSettings(LocationCallback callback) {
        // Check whether the current location settings satisfy the request
        Task<LocationSettingsResponse> result = settingsClient.checkLocationSettings(settingsRequest);
        // Listeners scoped to an Activity are removed when it stops, so no callback runs after it
        // is gone.
        result.addOnSuccessListener((Activity) context, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            @SuppressLint("MissingPermission")
            public void onSuccess(LocationSettingsResponse locationSettingsResponse
            ) {
                if (callback != null) {
                    callback.onLocationEnabled(true);
                }


            }
        });

        result.addOnFailureListener((Activity) context, e -> {
            // Any status code other than the two cases below is ignored, so nothing is reported
            // for it.
            int statusCode = ((ApiException) e).getStatusCode();
            switch (statusCode) {
                // Resolution required
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        ResolvableApiException rae = (ResolvableApiException) e;
                        // Opens the system dialog; if its intent cannot be sent, the failure is
                        // only logged.
                        rae.startResolutionForResult((Activity) context, 101);
                    } catch (IntentSender.SendIntentException sie) {
                        Log.i("GpsUtils", "PendingIntent unable to execute request.");
                    }
                    break;
                // Settings change unavailable
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                    Log.e("GpsUtils", errorMessage);

                    // The settings cannot be changed from this dialog, so the user is told to fix
                    // them in the Settings app.
                    Toast.makeText((Activity) context, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    public interface LocationCallback {
        /**
         * Called when the location settings satisfy the request.
         *
         * @param isPrepared whether location is enabled
         */
        void onLocationEnabled(boolean isPrepared);
    }
}
