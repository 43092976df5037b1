/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core.model;

/**
 * The SDK's configuration; serverUrl is the base URL of the SDK's server (a setting of the app,
 * ending with a slash).
 */
public class SdkConfig {

    private static final SdkConfig config = new SdkConfig();

    public String appId;

    public String serverUrl = "https://sdk.moengage.example/";

    public long pushAmpSyncInterval = 15 * 60 * 1000L;

    public boolean miPushEnabled;

    public String miAppId;

    public String miAppKey;

    public static SdkConfig getConfig() {
        return config;
    }
}
