package com.ixtania.myplay.activity.api.exceptions;

/**
 * A request run by the executor did not bring back a reply.
 */
public class ApiException extends Exception {

	public ApiException() {
		super();
	}

	public ApiException(String message) {
		super(message);
	}

	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}
}
