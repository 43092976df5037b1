package com.ixtania.myplay.activity.http.exceptions;

/**
 * The reply could not be read from the network.
 */
public class NetworkException extends Exception {

	public NetworkException() {
		super();
	}

	public NetworkException(String message) {
		super(message);
	}
}
