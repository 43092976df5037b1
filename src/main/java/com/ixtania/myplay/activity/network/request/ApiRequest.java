package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.RequestException;
import com.ixtania.myplay.activity.http.exceptions.RequestTimeoutException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.Map;

/**
 * One call to the content server: what to send and how to read the reply. The executor
 * (com.ixtania.myplay.activity.api.ApiRequest) sends it and hands the reply to parseResponse; the
 * request id goes with the parsed map to ResponseListener.onSuccess.
 *
 * The reply arrives as a ContentRequest: responseBody (the body text), statusCode (the HTTP
 * status), url (the URL that was called) and cachedPath (set instead of a body when the reply is
 * read from a cached file).
 */
public abstract class ApiRequest {

	/**
	 * The id the listener receives with the result (200014 ... 200470).
	 */
	public abstract int getRequestId();

	/**
	 * The full URL, query included.
	 */
	public abstract String getUrl(Context context);

	public abstract HttpMethod getMethod();

	/**
	 * The body of a POST: JSON (starting with '{' or '[') is sent as application/json, anything
	 * else as form data. Null sends an empty body.
	 */
	public String getPostData() {
		return null;
	}

	/**
	 * Key under which the reply may be kept; null when it is not kept.
	 */
	public String getCacheKey() {
		return null;
	}

	/**
	 * Reads the reply into the result map given to the listener.
	 */
	public abstract Map<String, Object> parseResponse(ContentRequest response) throws NetworkCheck,
			NetworkException, ServerException, AuthException, RequestTimeoutException, RequestException;
}
