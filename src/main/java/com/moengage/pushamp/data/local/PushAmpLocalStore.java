/*
 * Wraps the Context-based stores used by push amplification. The last sync time and push-disabled
 * flag come from ConfigurationProvider, the sync interval and config from the global SdkConfig,
 * and the base request from RestUtils.
 */
package com.moengage.pushamp.data.local;

import android.content.Context;

import com.moengage.core.ConfigurationProvider;
import com.moengage.core.model.BaseRequest;
import com.moengage.core.model.SdkConfig;
import com.moengage.core.utils.RestUtils;

import org.json.JSONException;

public class PushAmpLocalStore {
    /**
     * The Context is kept so that each call can look up the ConfigurationProvider and build the
     * base request.
     */
    private Context context;

    public PushAmpLocalStore(Context context) {
        this.context = context;
    }

    public void setLastSyncTime(long lastSyncTime) {
         ConfigurationProvider.getInstance(context).setLastPushAmpSyncTime(lastSyncTime);
    }

    public long getLastSyncTime() {
        return  ConfigurationProvider.getInstance(context).getLastPushAmpSyncTime();
    }

    public long getSyncInterval() {
        return SdkConfig.getConfig().pushAmpSyncInterval;
    }

    public SdkConfig getConfig() {
        return SdkConfig.getConfig();
    }

    public boolean isPushDisabled() {
        return ConfigurationProvider.getInstance(context).isPushDisabled();
    }

    public BaseRequest getBaseRequest() throws JSONException {
        return RestUtils.getBaseRequest(context);
    }
}
