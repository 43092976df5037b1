package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

/**
 * Resolves URLs kept as paths (the login, password and telco URLs of the resources) against the
 * server URL of the settings, and fills the placeholders the server's URL templates carry for the stored user and store
 * (@USER_ID@, @STORE_ID@, @COUNTRY_ID@), from the preferences.
 */
final class UrlTemplates {

    private UrlTemplates() {
    }

    static String fillUser(Context context, String template) {
        if (template == null || context == null) {
            return template == null ? "" : template;
        }
        AppPreferences prefs = AppPreferences.getInstance(context);
        return RequestSupport.fill(template,
                "USER_ID", prefs.getUserId(),
                "STORE_ID", prefs.getStoreId(),
                "COUNTRY_ID", prefs.getCountryCode(""));
    }

    /**
     * A URL with a scheme as it is; a path ("user/login") after the server URL of the settings.
     */
    static String resolve(Context context, String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        String server = ApiConfig.getInstance(context).getServerUrl();
        if (server == null) {
            return url;
        }
        if (server.endsWith("/") && url.startsWith("/")) {
            url = url.substring(1);
        } else if (!server.endsWith("/") && !url.startsWith("/")) {
            server = server + "/";
        }
        return server + url;
    }
}
