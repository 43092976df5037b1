package com.ixtania.myplay.activity.http;

/**
 * How a request is sent.
 */
public enum HttpMethod {
	GET, POST
}
