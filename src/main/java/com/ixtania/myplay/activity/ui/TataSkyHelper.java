package com.ixtania.myplay.activity.ui;

import android.content.Context;
import android.text.TextUtils;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

/**
 * Links the user to the partner TV operator's account the app was opened from
 * ("tatasky_token", "tatasky_sub_id" extras): with both given, the partner's subscriber id is
 * kept in the settings as the partner user id.
 */
final class TataSkyHelper {

    private TataSkyHelper() {
    }

    static void linkAccount(Context context, String token, String subscriberId) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(subscriberId)) {
            return;
        }
        AppPreferences.getInstance(context).setPartnerUserId(subscriberId);
    }
}
