package com.cytanex.Activities.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import b.a.a.a.g.d;
import b.a.a.a.g.h;

import com.google.android.gms.common.api.i;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.e;
import com.google.android.gms.location.f;
import com.google.android.gms.location.g;
import com.google.android.gms.location.k;

public class GpsUtils {
    private Context context;
    // Location & Settings
    private k settingsClient;
    private LocationRequest locationRequest;
    private f settingsRequest;

    /**
     * The context must be an Activity, because checkSettings casts it to Activity and would throw
     * ClassCastException otherwise.
     */
    public GpsUtils(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        settingsClient = e.a(context);

        // Prepare the location request
        locationRequest = LocationRequest.c();
        locationRequest.d(100);
        locationRequest.b(10000L);
        locationRequest.a(2000L);

        // Build the location settings request
        f.a_2 builder = new f.a_2();
        builder.a(locationRequest);
        settingsRequest = builder.a();
        builder.a(true);
    }

    public void checkSettings(LocationCallback callback) {
        // Check whether the current location settings satisfy the request
        h<g> result = settingsClient.a(settingsRequest);
        result.a((Activity) context, new b.a.a.a.g.e<g>() {
            @Override
            @SuppressLint("MissingPermission")
            public void a(g locationSettingsResponse
            ) {
                // The callback may be null, and the check still runs without it. It only ever
                // receives true, because the failure path never calls it.
                if (callback != null) {
                    callback.onLocationEnabled(true);
                }


            }
        });

        // Only status codes 6 and 8502 are handled. Any other failure is ignored without logging
        // or notifying the callback.
        result.a((Activity) context, (d) e -> {
            int statusCode = ((com.google.android.gms.common.api.b_2) e).a();
            switch (statusCode) {
                // Resolution required
                case 6:
                    try {
                        i rae = (i) e;
                        // The hosting activity has to recognise request code 101 in its
                        // activity-result handling to learn what the user chose in the settings
                        // dialog.
                        rae.a((Activity) context, 101);
                    } catch (IntentSender.SendIntentException sie) {
                        Log.i("GpsUtils", "PendingIntent unable to execute request.");
                    }
                    break;
                // Settings change unavailable
                case 8502:
                    String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                    Log.e("GpsUtils", errorMessage);

                    // Here the user only sees a toast, and the callback is not told that location
                    // stayed off.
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
