package com.ixtania.myplay.activity.api.exceptions;

/**
 * The server answered with an HTTP status outside 2xx.
 */
public class ResponseException extends Exception {

	public ResponseException(String message) {
		super(message);
	}
}
