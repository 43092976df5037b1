package com.ixtania.myplay.activity.api.exceptions;

/**
 * The request has no usable URL.
 */
public class InvalidRequestException extends ApiException {

	public InvalidRequestException(String message) {
		super(message);
	}

	public InvalidRequestException(String message, Throwable cause) {
		super(message, cause);
	}
}
