package com.ixtania.myplay.activity.api.exceptions;

/**
 * The request was cancelled before its reply came back.
 */
public class OperationCancelledException extends ApiException {

	public OperationCancelledException(String message) {
		super(message);
	}

	public OperationCancelledException(String message, Throwable cause) {
		super(message, cause);
	}
}
