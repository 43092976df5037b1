/*
 * Attaches a prepared in-app view to the activity's root layout, then marks the controller as
 * showing an in-app, schedules auto-dismissal and reports the impression, in that order.
 */
package com.moengage.inapp;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.moengage.inapp.model.CampaignPayload;

class ShowInAppRunnable implements Runnable {

    final InAppController controller;
    final Activity activity;
    final View view;
    final CampaignPayload campaign;

    ShowInAppRunnable(InAppController controller, Activity activity, View view,
                      final CampaignPayload campaign) {
        this.controller = controller;
        this.activity = activity;
        this.view = view;
        this.campaign = campaign;
    }

    @Override
    public void run() {
        final FrameLayout rootLayout = controller.getRootLayout(activity);
        rootLayout.addView(view);
        controller.inAppShown = true;
        // The same layout and view are passed on for scheduling after addView, so a later
        // dismissal can find the view already attached.
        controller.scheduleAutoDismiss(rootLayout, campaign, view, activity);
        controller.onInAppShown(activity.getApplicationContext(), campaign);
    }
}
