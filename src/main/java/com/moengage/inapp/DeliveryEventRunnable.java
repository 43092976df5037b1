/*
 * Records that a campaign was shown by starting a CampaignShownEvent task on TaskManager with the
 * stored context and campaign id. The track flag, fixed at construction, decides whether anything
 * happens, and false makes run do nothing.
 */
package com.moengage.inapp;

import android.content.Context;

import com.moengage.core.TaskManager;
import com.moengage.inapp.tasks.CampaignShownEvent;

class DeliveryEventRunnable implements Runnable {

    final InAppController controller;
    final boolean track;
    final Context context;
    final String campaignId;

    DeliveryEventRunnable(InAppController controller, boolean track, Context context, String campaignId) {
        this.controller = controller;
        this.track = track;
        this.context = context;
        this.campaignId = campaignId;
    }

    @Override
    public void run() {
        //track that the in-app was shown
        if (track) {
            TaskManager.getInstance(context).startTask(new CampaignShownEvent(context, campaignId));
        }
    }
}
