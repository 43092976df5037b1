/*
 * Receives the completion of a Firebase Remote Config task and turns its values into stored
 * preferences. It logs whether the task succeeded, then, in either case, reads a theme string and
 * three boolean flags, saves the three flags through AppPreferences for the given activity, and
 * logs all four values.
 */
package com.ixtania.myplay.activity.util;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

final class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
    final Activity activity;
    final FirebaseRemoteConfig remoteConfig;

    RemoteConfigFetchListener(FirebaseRemoteConfig remoteConfig, Activity activity) {
        this.remoteConfig = remoteConfig;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // The task's result is read only on success, since asking a failed task for its result
        // throws.
        if (task.isSuccessful()) {
            AppLogger.log("mFirebaseRemoteConfig", "Fetch and activate succeeded " + task.getResult().booleanValue());
        } else {
            AppLogger.log("mFirebaseRemoteConfig", "Fetch failed");
        }
        // The theme value is only logged, never saved; on a failed fetch these reads return
        // whatever the config currently holds.
        String color_theme = remoteConfig.getString("color_theme");
        boolean use_search_powered_by_es = remoteConfig.getBoolean("use_search_powered_by_es");
        boolean use_recommendation_by_alibaba = remoteConfig.getBoolean("use_recommendation_by_alibaba");
        boolean use_recommendation_by_netcore = remoteConfig.getBoolean("use_recommendation_by_netcore");
        AppPreferences.getInstance(activity).setUseSearchPoweredByEs(use_search_powered_by_es);
        AppPreferences.getInstance(activity).setUseRecommendationByAlibaba(use_recommendation_by_alibaba);
        AppPreferences.getInstance(activity).setUseRecommendationByNetcore(use_recommendation_by_netcore);
        AppLogger.log("Remote Config:", "test");
        AppLogger.log("Remote Config:", " theme - " + color_theme + " ES - " + use_search_powered_by_es);
        AppLogger.log("Remote Config:", " alibaba - " + use_recommendation_by_alibaba + " netcore - " + use_recommendation_by_netcore);
    }
}
