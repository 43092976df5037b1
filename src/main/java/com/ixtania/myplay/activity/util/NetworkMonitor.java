/*
 * Tracks whether the device has a network connection. On API 21 and later the constructor
 * registers a NetworkStateCallback that writes isConnected, and isNetworkConnected just reads that
 * flag; on older versions each query asks ConnectivityManager for the active network instead.
 * release unregisters the callback and drops the context, so it belongs at the end of the
 * monitor's use.
 */
package com.ixtania.myplay.activity.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

public class NetworkMonitor {
	private Context context;
	private ConnectivityManager.NetworkCallback networkCallback = null;
	/**
	 * Written by the callback on its own thread and read by callers, hence volatile; it stays
	 * false until the first onAvailable arrives.
	 */
	volatile boolean isConnected;

	public NetworkMonitor(Context context) {
		this.context = context;
		registerCallback();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void registerCallback() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}

		if (networkCallback == null) {
			networkCallback = new NetworkStateCallback(this);
		}
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkRequest.Builder builder = new NetworkRequest.Builder();
		if (cm != null) {
			cm.registerNetworkCallback(builder.build(), networkCallback);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void unregisterCallback() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		if (networkCallback == null) {
			return;
		}
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			cm.unregisterNetworkCallback(networkCallback);
		}
	}

	@SuppressWarnings("deprecation")
	final boolean isNetworkConnected() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return isConnected;
		}

		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			final NetworkInfo ni = cm.getActiveNetworkInfo();
			return ni != null && ni.isConnectedOrConnecting();
		} else {
			// With no ConnectivityManager service available, the check reports connected.
			return true;
		}
	}

	public void release() {
		unregisterCallback();
		context = null;
	}

}
