package com.ixtania.myplay.activity.http.exceptions;

/**
 * The request could not be built or sent.
 */
public class RequestException extends Exception {

	public RequestException() {
		super();
	}

	public RequestException(String message) {
		super(message);
	}
}
