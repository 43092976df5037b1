/*
 * Runs when an in-app's display time ends and dismisses it only if its view is still attached to
 * the layout it was shown in. The view is removed before the dismissal is reported to the
 * controller.
 */
package com.moengage.inapp;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.moengage.core.Logger;
import com.moengage.inapp.model.CampaignPayload;

class AutoDismissRunnable implements Runnable {

    final InAppController controller;
    final FrameLayout layout;
    final View view;
    final CampaignPayload campaign;
    final Activity activity;

    AutoDismissRunnable(InAppController controller, FrameLayout layout, View view,
                        final CampaignPayload campaign, Activity activity) {
        this.controller = controller;
        this.layout = layout;
        this.view = view;
        this.campaign = campaign;
        this.activity = activity;
    }

    @Override
    public void run() {
        // indexOfChild returns -1 once the view is no longer in the layout, so a second dismissal
        // and report are skipped.
        if (layout.indexOfChild(view) == -1) {
            Logger.verbose("INAPP_InAppController autoDismissInAppIfRequired() : in-app was closed before being auto dismissed");
        } else {
            //in app is still being shown
            controller.dismissInApp(campaign, activity, view, layout);
            controller.onInAppDismissed(activity.getApplicationContext(), campaign);
        }
    }
}
