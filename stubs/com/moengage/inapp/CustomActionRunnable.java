/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp;

import com.moengage.inapp.listeners.InAppHandler;
import com.moengage.inapp.model.ActionEvent;
import com.moengage.inapp.model.CampaignPayload;
import com.moengage.inapp.model.actions.CustomAction;

class CustomActionRunnable implements Runnable {

    final ActionManager actionManager;

    final InAppHandler handler;

    final CampaignPayload campaign;

    final CustomAction action;

    CustomActionRunnable(ActionManager actionManager, InAppHandler handler, CampaignPayload campaign,
                         CustomAction action) {
        this.actionManager = actionManager;
        this.handler = handler;
        this.campaign = campaign;
        this.action = action;
    }

    @Override
    public void run() {
        if (handler != null) {
            handler.onCustomAction(new ActionEvent(campaign.campaignId, campaign.campaignName, action));
        }
    }
}
