/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.listeners;

import com.moengage.inapp.model.ActionEvent;

/**
 * The app's side of in-app messages; by default it handles no navigation itself, so the SDK
 * navigates.
 */
public class InAppHandler {

    /**
     * True when the app took care of the navigation.
     */
    public boolean handleNavigation(ActionEvent event) {
        return false;
    }

    public void onCampaignShown(ActionEvent event) {
    }

    public void onCampaignClicked(ActionEvent event) {
    }

    public void onCampaignDismissed(ActionEvent event) {
    }

    public void onCustomAction(ActionEvent event) {
    }
}
