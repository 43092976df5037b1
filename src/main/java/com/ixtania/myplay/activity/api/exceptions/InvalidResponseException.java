package com.ixtania.myplay.activity.api.exceptions;

/**
 * The connection broke or timed out while the reply was read.
 */
public class InvalidResponseException extends ApiException {

	public InvalidResponseException(String message) {
		super(message);
	}

	public InvalidResponseException(String message, Throwable cause) {
		super(message, cause);
	}
}
