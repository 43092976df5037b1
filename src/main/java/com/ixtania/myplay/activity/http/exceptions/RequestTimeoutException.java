package com.ixtania.myplay.activity.http.exceptions;

/**
 * The server did not answer in time.
 */
public class RequestTimeoutException extends Exception {

	public RequestTimeoutException() {
		super();
	}

	public RequestTimeoutException(String message) {
		super(message);
	}
}
