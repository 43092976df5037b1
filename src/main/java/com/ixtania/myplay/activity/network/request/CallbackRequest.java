package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.RequestException;
import com.ixtania.myplay.activity.http.exceptions.RequestTimeoutException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.Map;

/**
 * Wraps an operation together with the listener and context it belongs to. It sends exactly what
 * the wrapped operation sends and parses with it. When run synchronously
 * (com.ixtania.myplay.activity.api.ApiRequest.execute(op, ctx)) the reply is parsed here and the
 * result handed to the listener, if there is one, on the main thread.
 */
public class CallbackRequest extends ApiRequest {

	private final ResponseListener listener;
	private final Context context;
	private final ApiRequest operation;

	public CallbackRequest(ResponseListener listener, Context context, ApiRequest operation) {
		this.listener = listener;
		this.context = context;
		this.operation = operation;
	}

	@Override
	public int getRequestId() {
		return operation.getRequestId();
	}

	@Override
	public String getUrl(Context context) {
		return operation.getUrl(context != null ? context : this.context);
	}

	@Override
	public HttpMethod getMethod() {
		return operation.getMethod();
	}

	@Override
	public String getPostData() {
		return operation.getPostData();
	}

	@Override
	public String getCacheKey() {
		return operation.getCacheKey();
	}

	@Override
	public Map<String, Object> parseResponse(ContentRequest response) throws NetworkCheck, NetworkException,
			ServerException, AuthException, RequestTimeoutException, RequestException {
		return operation.parseResponse(response);
	}

	/**
	 * Parses a reply fetched synchronously and tells the listener of the result.
	 */
	public void deliver(ContentRequest response) {
		final int id = getRequestId();
		Map<String, Object> result = null;
		String error = null;
		try {
			result = parseResponse(response);
		} catch (Exception e) {
			error = String.valueOf(e.getMessage());
		}
		if (listener == null) {
			return;
		}
		final Map<String, Object> parsed = result;
		final String message = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (message == null) {
					listener.onSuccess(id, parsed);
				} else {
					listener.onFailure(id, ErrorType.GENERAL_ERROR, message);
				}
			}
		});
	}
}
