package com.ixtania.myplay.activity.http.exceptions;

/**
 * The reply arrived but its content could not be read into a result.
 */
public class NetworkCheck extends Exception {

	public NetworkCheck() {
		super();
	}

	public NetworkCheck(String message) {
		super(message);
	}
}
