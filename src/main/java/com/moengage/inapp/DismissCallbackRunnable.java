/*
 * Reports an in-app dismissal to the InAppHandler held by InAppManager. The ActionEvent is built
 * at run time from the campaign's id and name, plus a DisplayConfig of its closeOnTouch,
 * autoDismissInterval and dismissOnBackPress settings.
 */
package com.moengage.inapp;

import com.moengage.inapp.model.ActionEvent;
import com.moengage.inapp.model.CampaignPayload;
import com.moengage.inapp.model.DisplayConfig;

class DismissCallbackRunnable implements Runnable {

    final InAppController controller;
    final CampaignPayload campaign;

    DismissCallbackRunnable(InAppController controller, final CampaignPayload campaign) {
        this.controller = controller;
        this.campaign = campaign;
    }

    @Override
    public void run() {
        InAppManager.getInstance().getHandler().onCampaignDismissed(new ActionEvent(campaign.campaignId, campaign.campaignName, new DisplayConfig(campaign.closeOnTouch, campaign.autoDismissInterval, campaign.dismissOnBackPress)));
    }
}
