package com.ixtania.myplay.activity.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

/**
 * Copies system network events into the monitor's isConnected flag; both loss and unavailability
 * mark it disconnected.
 */
class NetworkStateCallback  extends ConnectivityManager.NetworkCallback {
	final NetworkMonitor monitor;

	 NetworkStateCallback(NetworkMonitor this$0) {
		super();
		monitor = this$0;
	}

	@Override
	public void onAvailable(Network network) {
		monitor.isConnected = true;
		Log.d("Kiran","Network Callback: onAvailable");
	}
	@Override
	public void onLost(Network network) {
		monitor.isConnected = false;
		Log.d("Kiran","Network Callback: onLost");
	}
	@Override
	public void onUnavailable() {
		monitor.isConnected = false;
		Log.d("Kiran","Network Callback: onUnavailable");
	}
}
