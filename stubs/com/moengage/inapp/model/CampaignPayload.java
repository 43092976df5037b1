/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model;

public class CampaignPayload {

    public final String campaignId;

    public final String campaignName;

    public final boolean closeOnTouch;

    public final long autoDismissInterval;

    public final boolean dismissOnBackPress;

    public CampaignPayload(String campaignId, String campaignName, boolean closeOnTouch,
                           long autoDismissInterval, boolean dismissOnBackPress) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.closeOnTouch = closeOnTouch;
        this.autoDismissInterval = autoDismissInterval;
        this.dismissOnBackPress = dismissOnBackPress;
    }
}
