/*
 * Stand-in for the Xiaomi MiPush SDK (not served by any registry): registration with Xiaomi's push
 * service needs Xiaomi's own system service, which is absent here, so it registers nothing.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
