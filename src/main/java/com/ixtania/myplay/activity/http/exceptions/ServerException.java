package com.ixtania.myplay.activity.http.exceptions;

/**
 * The server answered with an error.
 */
public class ServerException extends Exception {

	public ServerException() {
		super();
	}

	public ServerException(String message) {
		super(message);
	}
}
