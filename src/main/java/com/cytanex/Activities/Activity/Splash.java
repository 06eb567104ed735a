/*
 * Shows a full-screen splash with a please-wait label while a location is obtained, then routes to
 * the next screen. onCreate starts the location flow and prepares a receiver for the
 * updateLocation broadcast action; the receiver is registered in onResume and unregistered in
 * onPause, so broadcasts are heard only while the splash is in the foreground. When a broadcast
 * arrives and both coordinates are stored in AppPrefs, the receiver hides the label, sets
 * locationFound and calls openNextScreen, which after two seconds picks a destination from the
 * screenShow value that SelectCompany saves.
 */
package com.cytanex.Activities.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.WindowManager;

import app.location.LocationActivity;

import kotlin.jvm.internal.Intrinsics;

import com.cytanex.R;
import com.cytanex.Activities.AppPrefs;
import com.cytanex.Activities.SessionPrefs;
import com.cytanex.Activities.location.IntentKeys;

import java.util.HashMap;

public final class Splash extends LocationActivity {
    /**
     * Created in onCreate and kept as a field so onResume and onPause register and unregister the
     * same receiver instance.
     */
    public RefreshReceiver refreshReceiver;
    public IntentFilter intentFilter;
    /**
     * Guards against handling more than one qualifying broadcast.
     */
    private boolean locationFound;
    private HashMap viewCache;

    public final void setLocationFound(boolean found) {
        this.locationFound = found;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setBackgroundDrawableResource(R.drawable.splash);
        this.refreshReceiver = new RefreshReceiver();
        this.intentFilter = new IntentFilter(IntentKeys.updateLocation);
        AppCompatTextView pleaseWait = (AppCompatTextView)this.findView(R.id.tvPleaseWait);
        pleaseWait.setVisibility(View.VISIBLE);
        this.startLocationFlow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RefreshReceiver receiver = refreshReceiver;
        // onCreate always runs before onPause and sets this field, so the check is not expected to
        // fire; if it does, Kotlin's Intrinsics throws UninitializedPropertyAccessException naming
        // the field, and the throw null after it is not reached.
        if (receiver == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshReceiver");
            throw null;
        }
        this.unregisterReceiver((BroadcastReceiver)receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RefreshReceiver receiver = refreshReceiver;
        if (receiver == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshReceiver");
            throw null;
        }
        IntentFilter filter = intentFilter;
        if (filter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("intentFilter");
            throw null;
        }
        // Registered here and unregistered in onPause, keeping each registration paired with one
        // unregistration across every pause and resume cycle.
        this.registerReceiver((BroadcastReceiver)receiver, filter);
    }

    /**
     * Reports whether a stored location was already handled.
     */
    public final boolean isLocationFound() {
        return this.locationFound;
    }

    // Opens the next screen after a short delay, based on the saved selection
    public final void openNextScreen() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Worked cases: an empty screenShow, which is also the default when no company has
                // been picked, opens PointsActivity; capital or itc opens SelectCompany; any other
                // saved value, such as industry or construction, opens RegionalDetail.
                if ("".equals(SessionPrefs.instance.get(IntentKeys.screenShow, ""))) {
                    startActivityAndFinish(PointsActivity.class);
                } else if (IntentKeys.capital.equals(SessionPrefs.instance.get(IntentKeys.screenShow, ""))
                        || IntentKeys.itc.equals(SessionPrefs.instance.get(IntentKeys.screenShow, ""))) {
                    startActivityAndFinish(SelectCompany.class);
                } else {
                    startActivityAndFinish(RegionalDetail.class);
                }
            }
        }, 2000L);
    }

    // Looks up a view by id, caching the result
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    // Continues once a location has been stored
    public final class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                // A null intent makes Kotlin's Intrinsics.throwNpe throw a NullPointerException,
                // so the throw null after it is not reached.
                Intrinsics.throwNpe();
                throw null;
            }
            if (IntentKeys.updateLocation.equals(intent.getAction())) {
                // Both coordinates must be non-empty in AppPrefs, under the keys "latitudes" and
                // "longitude"; a broadcast that arrives before both are saved is ignored and the
                // splash keeps waiting for the next one.
                if (!"".equals(AppPrefs.instance.get("latitudes", ""))) {
                    if (!"".equals(AppPrefs.instance.get("longitude", ""))) {
                        if (!Splash.this.isLocationFound()) {
                            // The flag is set before openNextScreen, so a second broadcast during
                            // the two-second delay does not schedule another navigation.
                            Splash.this.setLocationFound(true);
                            AppCompatTextView pleaseWait = (AppCompatTextView)Splash.this.findView(R.id.tvPleaseWait);
                            pleaseWait.setVisibility(View.GONE);
                            Splash.this.openNextScreen();
                        }

                    }
                }
            }
        }
    }
}
