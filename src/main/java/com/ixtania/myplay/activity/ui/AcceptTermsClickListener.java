/*
 * Handles the accept-terms button click: it records acceptance in the activity's app config,
 * tracks the continue event, and then calls back into ActivityTermsOfUse so that it can move on.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class AcceptTermsClickListener implements View.OnClickListener {
    final ActivityTermsOfUse activity;

    AcceptTermsClickListener(ActivityTermsOfUse activityTermsOfUse) {
        this.activity = activityTermsOfUse;
    }

    @Override
    public void onClick(View viewClicked) {
        this.activity.appConfig.setTermsAccepted(true);
        CommonAnalytics.trackTncContinue();
        this.activity.onTermsAccepted();
    }
}
