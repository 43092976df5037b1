package com.ixtania.myplay.activity.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Copies system network events into the monitor's isConnected flag; unavailability, or loss of the
 * last available network, marks it disconnected.
 */
class NetworkStateCallback  extends ConnectivityManager.NetworkCallback {
	final NetworkMonitor monitor;
	private final Set<Network> availableNetworks = new HashSet<>();

	 NetworkStateCallback(NetworkMonitor monitor) {
		super();
		this.monitor = monitor;
	}

	@Override
	public void onAvailable(Network network) {
		availableNetworks.add(network);
		monitor.isConnected = true;
		Log.d("Kiran","Network Callback: onAvailable");
	}
	@Override
	public void onLost(Network network) {
		availableNetworks.remove(network);
		monitor.isConnected = !availableNetworks.isEmpty();
		Log.d("Kiran","Network Callback: onLost");
	}
	@Override
	public void onUnavailable() {
		monitor.isConnected = false;
		Log.d("Kiran","Network Callback: onUnavailable");
	}
}
