/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.pushamp;

import android.content.Context;
import android.os.Bundle;

import com.moengage.core.CoreUtils;
import com.moengage.pushamp.data.PushAmpDataManager;
import com.moengage.pushamp.data.model.CampaignSyncResult;
import com.moengage.pushamp.data.model.PushAmpRequest;
import com.moengage.pushbase.push.PushInboxHelper;

import java.util.Map;

/**
 * One push-amp sync: whether one is due, and writing the fetched campaigns to the inbox.
 */
public class PushAmpSession {

    public final PushAmpDataManager dataManager;

    public PushAmpSession(PushAmpDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Due when push is on and the sync interval has passed since the last sync.
     */
    public boolean shouldSync() {
        return !dataManager.isPushDisabled()
                && dataManager.getLastSyncTime() + dataManager.getSyncInterval() <= CoreUtils.currentMillis();
    }

    public void syncWithServer(Context context, PushAmpRequest request) {
        CampaignSyncResult result = dataManager.fetchCampaigns(request);
        if (!result.success || result.campaigns == null) {
            return;
        }
        for (Map<String, String> campaign : result.campaigns) {
            Bundle payload = new Bundle();
            for (Map.Entry<String, String> entry : campaign.entrySet()) {
                payload.putString(entry.getKey(), entry.getValue());
            }
            PushInboxHelper.addMessageToInbox(context, payload);
        }
    }
}
