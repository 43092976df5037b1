/*
 * Gives the push amplification sync one entry point over the local store and the remote
 * repository. Campaign fetches go to the server, and every other call reads settings or state from
 * the local store.
 */
package com.moengage.pushamp.data;

import com.moengage.core.CoreUtils;
import com.moengage.core.model.BaseRequest;
import com.moengage.core.model.SdkConfig;
import com.moengage.pushamp.data.local.PushAmpLocalStore;
import com.moengage.pushamp.data.model.CampaignSyncResult;
import com.moengage.pushamp.data.model.PushAmpRequest;
import com.moengage.pushamp.data.remote.PushAmpRemoteRepository;

import org.json.JSONException;

public class PushAmpDataManager {

    private PushAmpLocalStore localStore;
    private PushAmpRemoteRepository remoteRepository;

    public PushAmpDataManager(PushAmpLocalStore localStore, PushAmpRemoteRepository remoteRepository) {
        this.localStore = localStore;
        this.remoteRepository = remoteRepository;
    }

    /**
     * The last sync time is stamped only when the fetch succeeds. A failed fetch keeps the
     * previous time, so the next request's last_updated still points at the last good sync.
     */
    public CampaignSyncResult fetchCampaigns(PushAmpRequest pushAmpRequest) {
        CampaignSyncResult campaignSyncResult = remoteRepository.fetchCampaigns(pushAmpRequest);
        // The parser always builds a result object, so success can be read directly.
        if (campaignSyncResult.success) {
            localStore.setLastSyncTime(CoreUtils.currentMillis());
        }
        return campaignSyncResult;
    }

    public long getLastSyncTime() {
        return localStore.getLastSyncTime();
    }

    public long getSyncInterval() {
        return localStore.getSyncInterval();
    }

    public SdkConfig getConfig() {
        return localStore.getConfig();
    }

    public boolean isPushDisabled() {
        return localStore.isPushDisabled();
    }

    public BaseRequest getBaseRequest() throws JSONException {
        return localStore.getBaseRequest();
    }
}
