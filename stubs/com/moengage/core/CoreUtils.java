/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core;

import android.os.Build;
import android.text.TextUtils;

import com.moengage.core.model.SdkConfig;

public final class CoreUtils {

    private CoreUtils() {
    }

    /**
     * Only on Xiaomi devices, with Mi push on and its credentials set.
     */
    public static boolean isMiPushEnabled(SdkConfig config) {
        return config.miPushEnabled && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                && !TextUtils.isEmpty(config.miAppId) && !TextUtils.isEmpty(config.miAppKey);
    }

    public static long currentMillis() {
        return System.currentTimeMillis();
    }
}
