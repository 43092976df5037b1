/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.inapp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.moengage.core.TaskManager;
import com.moengage.inapp.model.ActionEvent;
import com.moengage.inapp.model.CampaignPayload;
import com.moengage.inapp.tasks.CampaignShownEvent;

/**
 * Shows and removes in-app message views on the activity's content frame and tells the app's
 * handler about it.
 */
public class InAppController {

    private static final InAppController instance = new InAppController();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean inAppShown;

    public static InAppController getInstance() {
        return instance;
    }

    public FrameLayout getRootLayout(Activity activity) {
        return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void dismissInApp(CampaignPayload campaign, Context context, View view, FrameLayout root) {
        root.removeView(view);
        inAppShown = false;
    }

    public void onInAppClosed(CampaignPayload campaign) {
        handler.post(new DismissCallbackRunnable(this, campaign));
    }

    public void onInAppDismissed(Context context, CampaignPayload campaign) {
        onInAppClosed(campaign);
    }

    public void onInAppShown(Context context, CampaignPayload campaign) {
        TaskManager.getInstance(context).startTask(new CampaignShownEvent(context, campaign.campaignId));
        handler.post(new ShownCallbackRunnable(this, new ActionEvent(campaign.campaignId, campaign.campaignName, null)));
    }

    /**
     * A positive interval (seconds) removes the view after it unless it was closed before.
     */
    public void scheduleAutoDismiss(FrameLayout root, CampaignPayload campaign, View view, Activity activity) {
        if (campaign.autoDismissInterval > 0) {
            handler.postDelayed(new AutoDismissRunnable(this, root, view, campaign, activity),
                    campaign.autoDismissInterval * 1000L);
        }
    }
}
