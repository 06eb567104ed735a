/*
 * Lets the user pick one of four company entries and starts the matching detail screen, recording
 * the choice in SessionPrefs under screenShow so a later launch can resume from it. Industry and
 * construction open RegionalDetail with only the screen extra, while capital and ITC open
 * DetailActivity with the screen and a fixed state name. Each entry disables itself when tapped,
 * and onResume turns all four back on when this screen is shown again.
 */
package com.cytanex.Activities.Activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import app.location.LocationActivity;

import com.cytanex.R;
import com.cytanex.Activities.SessionPrefs;
import com.cytanex.Activities.location.IntentKeys;

import java.util.HashMap;

public final class SelectCompany extends LocationActivity implements View.OnClickListener {
    /**
     * Lazily built id-to-view map used by findView; it keeps the views of the layout set in
     * onCreate.
     */
    private HashMap viewCache;

    private final void initCompanyClickListeners() {
        ((RelativeLayout)this.findView(R.id.tvCnhindustry)).setOnClickListener(this);
        ((RelativeLayout)this.findView(R.id.tvCaseconstruction)).setOnClickListener(this);
        ((RelativeLayout)this.findView(R.id.tvCapital)).setOnClickListener(this);
        ((RelativeLayout)this.findView(R.id.tvITC)).setOnClickListener(this);
        ((AppCompatImageView)this.findView(R.id.companyback)).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same pull-in-left and push-out-right transition that the on-screen back icon
        // uses, so both ways of leaving look alike.
        this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onClick(View view) {
        if (view == this.findView(R.id.tvCnhindustry)) {
            // Disabling the tapped entry before starting the next activity stops a quick second
            // tap from launching it twice; onResume enables it again.
            RelativeLayout layout = (RelativeLayout)this.findView(R.id.tvCnhindustry);
            layout.setEnabled(false);
            // Splash.openNextScreen reads this value on the next launch: industry or construction
            // leads to RegionalDetail, while capital or itc leads back to this screen.
            SessionPrefs.instance.save(IntentKeys.screenShow, IntentKeys.industry);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.screen, IntentKeys.industry);
            this.startActivityWithExtras(RegionalDetail.class, bundle);
        } else if (view == this.findView(R.id.tvCaseconstruction)) {
            RelativeLayout layout = (RelativeLayout)this.findView(R.id.tvCaseconstruction);
            layout.setEnabled(false);
            SessionPrefs.instance.save(IntentKeys.screenShow, IntentKeys.construction);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.screen, IntentKeys.construction);
            this.startActivityWithExtras(RegionalDetail.class, bundle);
        } else if (view == this.findView(R.id.tvCapital)) {
            RelativeLayout layout = (RelativeLayout)this.findView(R.id.tvCapital);
            layout.setEnabled(false);
            SessionPrefs.instance.save(IntentKeys.screenShow, IntentKeys.capital);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.screen, IntentKeys.capital);
            // Capital and ITC go straight to DetailActivity, so they also pass a fixed stateName
            // that the RegionalDetail branches do not send.
            bundle.putString(IntentKeys.stateName, "HARYANA");
            this.startActivityWithExtras(DetailActivity.class, bundle);
        } else if (view == this.findView(R.id.tvITC)) {
            RelativeLayout layout = (RelativeLayout)this.findView(R.id.tvITC);
            layout.setEnabled(false);
            SessionPrefs.instance.save(IntentKeys.screenShow, IntentKeys.itc);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.screen, IntentKeys.itc);
            bundle.putString(IntentKeys.stateName, "HARYANA");
            this.startActivityWithExtras(DetailActivity.class, bundle);
        } else if (view == this.findView(R.id.companyback)) {
            this.finish();
            // overridePendingTransition is called right after finish so the transition applies to
            // this activity closing, matching onBackPressed.
            this.overridePendingTransition(R.anim.pull_in_left,  R.anim.push_out_right);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_company);
        this.showUpdateDialogIfNeeded();
        this.initCompanyClickListeners();
    }

    // Re-enables the company entries that were disabled on click
    @Override
    protected void onResume() {
        // Runs each time the screen returns to the foreground, including after coming back from a
        // detail screen, so whichever entry was tapped accepts taps again.
        super.onResume();
        RelativeLayout layout = (RelativeLayout)this.findView(R.id.tvCnhindustry);
        layout.setEnabled(true);
        layout = (RelativeLayout)this.findView(R.id.tvCaseconstruction);
        layout.setEnabled(true);

        layout = (RelativeLayout)this.findView(R.id.tvCapital);
        layout.setEnabled(true);
        layout = (RelativeLayout)this.findView(R.id.tvITC);
        layout.setEnabled(true);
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
}
