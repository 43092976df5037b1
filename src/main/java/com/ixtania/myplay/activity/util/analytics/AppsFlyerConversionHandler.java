/*
 * Receives AppsFlyer attribution callbacks and turns the conversion data into app state.
 * onConversionDataSuccess saves the campaign and media source to AppPreferences and toggles the
 * deferred-deep-link flag. On a first launch it hands the full attribution map to
 * BrowserIntentReceiverActivity. The other three callbacks only log.
 */
package com.ixtania.myplay.activity.util.analytics;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.BrowserIntentReceiverActivity;
import com.ixtania.myplay.activity.util.AppLogger;

import java.io.Serializable;
import java.util.Map;

final class AppsFlyerConversionHandler implements AppsFlyerConversionListener {

    /**
     * Used only as the source of the context for saving campaign and media source. The deep-link
     * code uses IxtaniaApplication.getAppContext() instead.
     */
    final Application application;

    AppsFlyerConversionHandler(Application application) {
        this.application = application;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> attributionData) {
        boolean isFirstLaunch = false;
        for (String attrName : attributionData.keySet()) {
            // The try sits inside the loop, so a failure on one key is printed and the remaining
            // keys are still handled and logged. Such a failure can be a null value's toString or
            // a non-Boolean is_first_launch.
            try {
                if ("campaign".equalsIgnoreCase(attrName)) {
                    if (!TextUtils.isEmpty(attributionData.get(attrName).toString())) {
                        AppLogger.log("AppsFlyer", "attrName:" + attrName + " value:" + attributionData.get(attrName));
                        AppPreferences.getInstance(application.getApplicationContext()).setCampaign(attributionData.get(attrName).toString());
                    }

                }
                if ("media_source".equalsIgnoreCase(attrName)) {
                    if (!TextUtils.isEmpty(attributionData.get(attrName).toString())) {
                        AppLogger.log("AppsFlyer", "attrName:" + attrName + " value:" + attributionData.get(attrName));
                        AppPreferences.getInstance(application.getApplicationContext()).setMediaSource(attributionData.get(attrName).toString());
                    }
                }
                if ("is_first_launch".equalsIgnoreCase(attrName)) {
                    if (!TextUtils.isEmpty(attributionData.get(attrName).toString())) {
                        AppLogger.log("AppsFlyer", "attrName:" + attrName + " value:" + attributionData.get(attrName));
                        // The value must be a Boolean. Any other type throws ClassCastException,
                        // which is caught below and leaves isFirstLaunch false.
                        isFirstLaunch =(boolean) attributionData.get(attrName);

                        // The flag flips. If it is already set it is cleared; otherwise it is set
                        // when af_sub1 or af_dp is present with a non-null value. Because && binds
                        // before ||, each key is checked with its own null test.
                        if(AppPreferences.getInstance(IxtaniaApplication.getAppContext()).hasDeferredDeepLink()){
                            AppPreferences.getInstance(IxtaniaApplication.getAppContext()).setDeferredDeepLink(false);
                        }else if(attributionData.containsKey("af_sub1") && attributionData.get("af_sub1") != null
                                || attributionData.containsKey("af_dp") && attributionData.get("af_dp") != null){
                            AppPreferences.getInstance(IxtaniaApplication.getAppContext()).setDeferredDeepLink(true);
                        }


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppLogger.log("AppsFlyerLib", "attribute: " + attrName + " = " + attributionData.get(attrName));
        }
        // isFirstLaunch comes only from is_first_launch. The whole map goes out as the
        // "deferredLink" extra, and if the map type is not Serializable the cast throws and the
        // catch prints it.
        if(isFirstLaunch){
            //handle deeplink explicitly
            try{
                Intent intent = new Intent(IxtaniaApplication.getAppContext(), BrowserIntentReceiverActivity.class);
                intent.putExtra("deferredLink",(Serializable) attributionData);
                IxtaniaApplication.launchActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        AppLogger.log("AppsFlyerLib", "error getting conversion data: " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        for (String attrName : attributionData.keySet()) {
            AppLogger.log("AppsFlyerLib", "onAppOpenAttribution: " + attrName + " = " + attributionData.get(attrName));
        }
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        AppLogger.log("AppsFlyerLib", "error onAttributionFailure : " + errorMessage);
    }
}
