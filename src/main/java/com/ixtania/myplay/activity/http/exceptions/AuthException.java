package com.ixtania.myplay.activity.http.exceptions;

/**
 * The request was interrupted or refused before a result was built.
 */
public class AuthException extends Exception {

	public AuthException() {
		super();
	}

	public AuthException(String message) {
		super(message);
	}
}
