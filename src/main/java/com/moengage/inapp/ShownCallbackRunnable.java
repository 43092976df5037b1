/*
 * Delivers a campaign-shown ActionEvent to the InAppHandler held by InAppManager, looking the
 * handler up when run rather than when constructed.
 */
package com.moengage.inapp;

import com.moengage.inapp.model.ActionEvent;

class ShownCallbackRunnable implements Runnable {

    final InAppController controller;
    final ActionEvent event;

    ShownCallbackRunnable(InAppController controller, ActionEvent event) {
        this.controller = controller;
        this.event = event;
    }

    @Override
    public void run() {
        InAppManager.getInstance().getHandler().onCampaignShown(event);
    }
}
