package com.ixtania.myplay.activity.ads.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * What the app tells its servers about the device: ids, model, OS and app version.
 */
public class DeviceInfo {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static DeviceInfo instance;

	private final Context context;

	private DeviceInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	/**
	 * The device's Android id.
	 */
	public String getHardwareId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "";
	}

	public String getOsName() {
		return "android";
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceName() {
		return Build.MANUFACTURER;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getUserAgent(Context context, Handler handler) {
		try {
			return WebSettings.getDefaultUserAgent(context);
		} catch (RuntimeException e) {
			return System.getProperty("http.agent");
		}
	}

	public String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return "";
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		return info != null && info.getMacAddress() != null ? info.getMacAddress() : "";
	}

	/**
	 * The device and app parameters appended to request URLs, each as "&name=value".
	 */
	public static String getDeviceParams(Context context) {
		DeviceInfo info = getInstance(context);
		String appVersion = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersion = packageInfo.versionName;
		} catch (Exception e) {
			appVersion = "";
		}
		return "&hardware_id=" + encode(info.getHardwareId())
				+ "&os=" + info.getOsName()
				+ "&os_version=" + encode(info.getOsVersion())
				+ "&device_model=" + encode(info.getDeviceModel())
				+ "&app_version=" + encode(appVersion);
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * A login value as sent in client_data (flagged "b64"): Base64 of its UTF-8 bytes.
	 */
	public static String encodeValue(String value) {
		return Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP);
	}

	/**
	 * A value the login reply sends back Base64 encoded; null and empty stay as they are.
	 */
	public static String decodeValue(String value) {
		if (TextUtils.isEmpty(value)) {
			return value;
		}
		return new String(Base64.decode(value, Base64.DEFAULT), UTF8);
	}

	/**
	 * A user's name for display: trimmed, each word capitalised.
	 */
	public static String formatName(String name) {
		if (name == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (String word : name.trim().split("\\s+")) {
			if (word.isEmpty()) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append(' ');
			}
			builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return builder.toString();
	}
}
