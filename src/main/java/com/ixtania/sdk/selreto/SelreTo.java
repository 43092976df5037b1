package com.ixtania.sdk.selreto;

import app.selreto.manager.SelreToManager;

/**
 * Entry points of the brand hub SDK for the app: the listener that opens tapped content, and the
 * base URL of the brand server (a setting of the app; it ends with a slash).
 */
public final class SelreTo {

    public static final String DEFAULT_SERVER_URL = "https://capi.selreto.example/webservice/";

    private static String serverUrl = DEFAULT_SERVER_URL;

    private SelreTo() {
    }

    /**
     * Goes to the SelreToManager of the application; null removes it. Without a manager yet,
     * nothing is kept.
     */
    public static void setSelreToItemClickListener(OnSelreToItemClickListener listener) {
        if (SelreToManager.instance != null) {
            SelreToManager.instance.clickListener = listener;
        }
    }

    public static void setServerUrl(String url) {
        if (url != null && !url.isEmpty()) {
            serverUrl = url.endsWith("/") ? url : url + "/";
        }
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
