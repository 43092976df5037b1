package com.ixtania.myplay.activity.ads.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Where the content server and its sister servers live and the keys sent to them, kept in
 * settings. The social, My Play, payment, coupon, download and activity servers default to the
 * content server when they have no address of their own.
 */
public class ApiConfig {

	private static final String PREFERENCES_NAME = "api_config";

	private static ApiConfig instance;

	private final Context context;

	private final SharedPreferences preferences;

	private ApiConfig(Context context) {
		this.context = context.getApplicationContext();
		preferences = this.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized ApiConfig getInstance(Context context) {
		if (instance == null) {
			instance = new ApiConfig(context);
		}
		return instance;
	}

	public String getServerUrl() {
		return preferences.getString("server_url", null);
	}

	public void setServerUrl(String url) {
		preferences.edit().putString("server_url", url).apply();
	}

	public String getSocialServerUrl() {
		return serverUrl("social_server_url");
	}

	public String getMyPlayServerUrl() {
		return serverUrl("myplay_server_url");
	}

	public String getPaymentServerUrl() {
		return serverUrl("payment_server_url");
	}

	/**
	 * The web billing page.
	 */
	public String getPaymentUrl() {
		return serverUrl("payment_url");
	}

	public String getCouponServerUrl() {
		return serverUrl("coupon_server_url");
	}

	public String getDownloadServerUrl() {
		return serverUrl("download_server_url");
	}

	public String getActivityServerUrl() {
		return serverUrl("activity_server_url");
	}

	/**
	 * The event-tracking server (device registration and events).
	 */
	public String getAnalyticsServerUrl() {
		return serverUrl("analytics_server_url");
	}

	/**
	 * The brand hub's server (brand list, listings and promos), for SelreTo.setServerUrl.
	 */
	public String getBrandHubServerUrl() {
		return serverUrl("brandhub_server_url");
	}

	/** The device-offer endpoint, the one for pre-installed (OEM) devices when oemDevice is set. */
	public String getDeviceOfferUrl(boolean oemDevice) {
		return serverUrl(oemDevice ? "oem_device_offer_url" : "device_offer_url");
	}

	/**
	 * Sets the address of one of the other servers, by its key: "social_server_url",
	 * "myplay_server_url", "payment_server_url", "payment_url", "coupon_server_url",
	 * "download_server_url" or "activity_server_url".
	 */
	public void setServerUrl(String key, String url) {
		preferences.edit().putString(key, url).apply();
	}

	private String serverUrl(String key) {
		String url = preferences.getString(key, null);
		return TextUtils.isEmpty(url) ? getServerUrl() : url;
	}

	public String getApiKey() {
		return preferences.getString("api_key", null);
	}

	public void setApiKey(String key) {
		preferences.edit().putString("api_key", key).apply();
	}

	public String getAuthKey() {
		return preferences.getString("auth_key", null);
	}

	public void setAuthKey(String key) {
		preferences.edit().putString("auth_key", key).apply();
	}

	public String getClientConfig() {
		return preferences.getString("client_config", null);
	}

	/**
	 * The app's version code.
	 */
	public String getAppCode() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getAppVersion() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The body of a server reply as the callers read it. Replies come as they are sent.
	 */
	public String parseResponse(String body, Context context) {
		return body;
	}
}
