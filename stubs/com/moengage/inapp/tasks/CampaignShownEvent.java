/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp.tasks;

import android.content.Context;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.EventAttributes;
import com.moengage.core.executor.SdkTask;
import com.moengage.core.executor.TaskResult;

/**
 * Tracks that an in-app campaign was shown.
 */
public class CampaignShownEvent extends SdkTask {

    private final String campaignId;

    public CampaignShownEvent(Context context, String campaignId) {
        super(context);
        this.campaignId = campaignId;
    }

    @Override
    public TaskResult execute() {
        MoEHelper.getInstance(context).trackEvent("MOE_IN_APP_SHOWN",
                new EventAttributes().addAttribute("campaign_id", campaignId));
        taskResult.success = true;
        return taskResult;
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public String getTaskTag() {
        return "INAPP_CAMPAIGN_SHOWN";
    }
}
