/*
 * syncLanguage starts the service. onHandleIntent reads the selected content languages and the
 * display language from AppPreferences and hands them to DataManager.sendParams under "language"
 * and "dlang". The start and success callbacks do nothing. A failure is only logged and not
 * retried.
 */
package com.ixtania.myplay.activity.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * After a real user logs in, sends the languages chosen on this device (content languages under
 * "language", the display language under "dlang") to the user's server-side settings.
 */
public class UserLanguagePreferenceService extends IntentService {

    public UserLanguagePreferenceService() {
        super("UserLanguagePreferenceService");
    }

    /**
     * startService can throw, for example when the platform refuses a background service start.
     * The exception is logged so the caller carries on.
     */
    public static void syncLanguage(Context context) {
        try {
            context.startService(new Intent(context, UserLanguagePreferenceService.class));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppPreferences preferences = AppPreferences.getInstance(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("language", preferences.getSelectedLanguages());
        params.put("dlang", preferences.getDisplayLanguage());
        DataManager.getInstance(getApplicationContext()).sendParams(params, new ResponseListener() {
            @Override
            public void onStart(int requestId) {
            }

            @Override
            public void onSuccess(int requestId, Map<String, Object> responseObjects) {
            }

            @Override
            public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
                // Only the message is logged; the error type is ignored.
                AppLogger.log("UserLanguagePreferenceService", "language sync failed: " + errorMessage);
            }
        });
    }
}
