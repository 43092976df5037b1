/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.model;

/**
 * What the app hears of an in-app message: the campaign and the action (or display settings)
 * concerned.
 */
public class ActionEvent {

    public final String campaignId;

    public final String campaignName;

    public final Object payload;

    public ActionEvent(String campaignId, String campaignName, Object payload) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.payload = payload;
    }
}
