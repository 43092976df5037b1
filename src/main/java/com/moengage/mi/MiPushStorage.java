/*
 * Reads the Mi app id and key from the global SDK config and keeps the push token, its sent flag
 * and the push-disabled flag in ConfigurationProvider. MiPushController reads the stored token and
 * sent flag before saving a new token here.
 */
package com.moengage.mi;

import android.content.Context;

import com.moengage.core.ConfigurationProvider;
import com.moengage.core.model.SdkConfig;

@SuppressWarnings("WeakerAccess")
class MiPushStorage {
    String getAppId(){
        return SdkConfig.getConfig().miAppId;
    }

    String getAppKey(){
        return SdkConfig.getConfig().miAppKey;
    }

    boolean isPushDisabled(Context context){
        return ConfigurationProvider.getInstance(context).isPushDisabled();
    }

    String getPushToken(Context context){
        return ConfigurationProvider.getInstance(context).getPushToken();
    }

    boolean isTokenSent(Context context){
        return ConfigurationProvider.getInstance(context).isPushTokenSent();
    }

    void saveToken(Context context, String token){
        ConfigurationProvider.getInstance(context).savePushToken(token);
    }

}
