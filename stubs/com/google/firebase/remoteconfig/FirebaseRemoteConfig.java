/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by any
 * registry): no Remote Config server is reached, a fetch activates nothing, and every key reads
 * as its static default ("" or false).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Completes at once with false: nothing new was activated.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        return "";
    }

    public boolean getBoolean(String key) {
        return false;
    }
}
