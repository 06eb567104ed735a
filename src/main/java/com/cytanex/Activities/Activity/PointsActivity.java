/*
 * Shows the points screen and routes its three tappable views: the enter text opens the company
 * selection screen with an animation, the message icon starts a mail-compose intent and the call
 * icon opens the dialer. Views are looked up through findView, which memoizes findViewById results
 * in a per-activity map, so onCreate must set the content view before setClickListeners runs.
 */
package com.cytanex.Activities.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.location.LocationActivity;

import com.cytanex.R;

import java.util.HashMap;

public class PointsActivity extends LocationActivity implements View.OnClickListener {
    /**
     * Maps view ids to looked-up views; it is created lazily on the first findView call and is
     * never cleared here, so its entries belong to the layout set in onCreate.
     */
    private HashMap viewCache;

    // Opens a mail app with a prefilled query message
    private final void sendQueryEmail() {
        // Builds a URI of the form mailto:address?cc=...&subject=...&body=..., with subject and
        // body passed through Uri.encode so spaces and symbols become percent escapes; the cc
        // value is appended without encoding.
        StringBuilder mailto = new StringBuilder();
        mailto.append("mailto:");
        mailto.append("queries@mail.example");
        mailto.append("?cc=");
        mailto.append(" ");
        mailto.append("&subject=");
        String sub = "NH GSTFINDER";
        StringBuilder withBody = mailto.append(Uri.encode(sub)).append("&body=");
        String body = "For Queries contact Alex Morgan";
        String uriString = withBody.append(Uri.encode(body)).toString();
        // SENDTO with a mailto URI matches only apps that handle that scheme, so when none is
        // installed startActivity throws ActivityNotFoundException, which is caught below and
        // shown as a short toast instead of crashing the screen.
        Intent emailIntent = new Intent("android.intent.action.SENDTO");
        emailIntent.setData(Uri.parse(uriString));

        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "There is no Gmail app installed.", Toast.LENGTH_SHORT).show();
        }

    }

    private final void setClickListeners() {
        ((TextView)findView(R.id.tvEnter)).setOnClickListener(this);
        ((AppCompatImageView)this.findView(R.id.ivMessage)).setOnClickListener(this);
        ((AppCompatImageView)this.findView(R.id.ivCall)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view by identity with the cached view for an id;
        // findView returns the same instance that received the listener, so exactly one branch
        // matches a registered view.
        if (view == this.findView(R.id.tvEnter)) {
            this.startActivityWithAnimation(SelectCompany.class);
        } else if (view == this.findView(R.id.ivMessage)) {
            this.sendQueryEmail();
        } else if (view == this.findView(R.id.ivCall)) {
            String phNo = "01234567890";
            Intent callIntent = new Intent("android.intent.action.DIAL");
            StringBuilder telBuilder = new StringBuilder();
            // DIAL only opens the dialer with the number filled in, so no call permission is
            // needed; as with the mail action, a device without a dialer gets a toast.
            callIntent.setData(Uri.parse(telBuilder.append("tel:").append(phNo).toString()));
            try {
                this.startActivity(callIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "There is no dialer app installed.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_points);
        this.setClickListeners();
    }

    // Looks up a view by id, caching the result
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Ids are autoboxed to Integer keys. A null from findViewById is stored as well, but get
        // then returns null again, so the lookup just repeats on the next call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
