/*
 * Delivers a campaign-click ActionEvent to the InAppHandler held by InAppManager, looking the
 * handler up at run time rather than at construction.
 */
package com.moengage.inapp;

import com.moengage.inapp.model.ActionEvent;

class ClickedCallbackRunnable implements Runnable {

    final InAppController controller;
    final ActionEvent event;

    ClickedCallbackRunnable(InAppController controller, ActionEvent event) {
        this.controller = controller;
        this.event = event;
    }

    @Override
    public void run() {
        InAppManager.getInstance().getHandler().onCampaignClicked(event);
    }
}
