package com.ixtania.myplay.activity.api.exceptions;

/**
 * There is no network, or the server could not be reached.
 */
public class NoConnectivityException extends ApiException {

	public NoConnectivityException(String message) {
		super(message);
	}

	public NoConnectivityException(String message, Throwable cause) {
		super(message, cause);
	}
}
