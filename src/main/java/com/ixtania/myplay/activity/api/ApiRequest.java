package com.ixtania.myplay.activity.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixtania.myplay.activity.api.exceptions.InvalidRequestException;
import com.ixtania.myplay.activity.api.exceptions.InvalidResponseException;
import com.ixtania.myplay.activity.api.exceptions.NoConnectivityException;
import com.ixtania.myplay.activity.api.exceptions.OperationCancelledException;
import com.ixtania.myplay.activity.api.exceptions.ResponseException;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.RequestTimeoutException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;
import com.ixtania.myplay.activity.network.request.CallbackRequest;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends network.request.ApiRequest operations to the content server with OkHttp.
 *
 * execute(op, listener, ctx) runs the operation on a background thread and reports onStart,
 * onSuccess (with the map from op.parseResponse) or onFailure to the listener on the main thread.
 * execute(op, ctx) runs it on the calling thread and returns the raw reply. One executor may run
 * several operations; cancel() stops all that are still running and reports them as
 * OPERATION_CANCELLED.
 */
public class ApiRequest {

	private static final int TIMEOUT_SECONDS = 30;

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

	private static OkHttpClient client;

	private final List<Task> running = new ArrayList<Task>();

	/**
	 * Why a request failed, as given to ResponseListener.onFailure.
	 */
	public enum ErrorType {
		/** No network, or the server could not be reached or did not answer. */
		NO_CONNECTIVITY,
		/** The server answered with an error status. */
		INTERNAL_SERVER_APPLICATION_ERROR,
		/** The reply could not be read into a result, or the request had no usable URL. */
		GENERAL_ERROR,
		/** cancel() was called before the result was delivered. */
		OPERATION_CANCELLED
	}

	/**
	 * A reply: the body text and the HTTP status, with the URL that was called. A reply read from
	 * a cached file has cachedPath set instead of a body.
	 */
	public static class ContentRequest {
		public String responseBody;
		public int statusCode;
		public String url;
		public String cachedPath;
	}

	/**
	 * The one OkHttp client all requests share.
	 */
	public static synchronized OkHttpClient createClient() {
		if (client == null) {
			client = new OkHttpClient.Builder()
					.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
					.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
					.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
					.build();
		}
		return client;
	}

	public static Request.Builder createRequestBuilder(Context context, URL url) {
		return new Request.Builder().url(url);
	}

	/**
	 * Runs the operation in the background; the listener (may be null) hears of it on the main
	 * thread.
	 */
	public void execute(com.ixtania.myplay.activity.network.request.ApiRequest operation,
						ResponseListener listener, Context context) {
		Task task = new Task(operation, listener, context);
		synchronized (running) {
			running.add(task);
		}
		task.post(Task.STARTED, null, null, null);
		WORKERS.execute(task);
	}

	/**
	 * Runs the operation in the background with nobody told of the outcome.
	 */
	public void executeSilently(com.ixtania.myplay.activity.network.request.ApiRequest operation, Context context) {
		execute(operation, null, context);
	}

	public boolean isRunning() {
		synchronized (running) {
			return !running.isEmpty();
		}
	}

	public void cancel() {
		List<Task> tasks;
		synchronized (running) {
			tasks = new ArrayList<Task>(running);
		}
		for (Task task : tasks) {
			task.cancel();
		}
	}

	/**
	 * Sends the operation on the calling thread and returns the reply. A CallbackRequest also has
	 * its reply parsed and handed to its own listener.
	 */
	public ContentRequest execute(com.ixtania.myplay.activity.network.request.ApiRequest operation, Context context)
			throws InvalidRequestException, InvalidResponseException, NoConnectivityException,
			OperationCancelledException, ResponseException {
		ContentRequest content = send(operation, context, null);
		if (operation instanceof CallbackRequest) {
			((CallbackRequest) operation).deliver(content);
		}
		return content;
	}

	private ContentRequest send(com.ixtania.myplay.activity.network.request.ApiRequest operation, Context context,
								Task task) throws InvalidRequestException, InvalidResponseException,
			NoConnectivityException, OperationCancelledException, ResponseException {
		String url = operation.getUrl(context);
		if (TextUtils.isEmpty(url)) {
			throw new InvalidRequestException("No URL for request " + operation.getRequestId());
		}
		if (!isConnected(context)) {
			throw new NoConnectivityException("No network");
		}
		Request.Builder builder;
		try {
			builder = new Request.Builder().url(url);
		} catch (IllegalArgumentException e) {
			throw new InvalidRequestException("Bad URL: " + url, e);
		}
		if (operation.getMethod() == HttpMethod.POST) {
			String postData = operation.getPostData();
			if (postData == null) {
				postData = "";
			}
			String start = postData.trim();
			MediaType type = start.startsWith("{") || start.startsWith("[") ? JSON : FORM;
			builder.post(RequestBody.create(type, postData));
		}
		Call call = createClient().newCall(builder.build());
		if (task != null && !task.setCall(call)) {
			throw new OperationCancelledException("Cancelled");
		}
		Response response = null;
		try {
			response = call.execute();
			ResponseBody body = response.body();
			ContentRequest content = new ContentRequest();
			content.url = url;
			content.statusCode = response.code();
			content.responseBody = body != null ? body.string() : null;
			if (!response.isSuccessful()) {
				throw new ResponseException("HTTP " + response.code() + " from " + url);
			}
			return content;
		} catch (IOException e) {
			if (call.isCanceled()) {
				throw new OperationCancelledException("Cancelled", e);
			}
			if (e instanceof ConnectException || e instanceof UnknownHostException
					|| e instanceof NoRouteToHostException || e instanceof InterruptedIOException) {
				throw new NoConnectivityException(e.toString(), e);
			}
			throw new InvalidResponseException(e.toString(), e);
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}

	private static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return true;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * One asynchronous run of an operation.
	 */
	private class Task implements Runnable {

		static final int STARTED = 0;
		static final int SUCCEEDED = 1;
		static final int FAILED = 2;

		private final com.ixtania.myplay.activity.network.request.ApiRequest operation;
		private final ResponseListener listener;
		private final Context context;
		private final Handler mainHandler = new Handler(Looper.getMainLooper());
		private Call call;
		private boolean cancelled;
		private boolean finished;

		Task(com.ixtania.myplay.activity.network.request.ApiRequest operation, ResponseListener listener,
			 Context context) {
			this.operation = operation;
			this.listener = listener;
			this.context = context;
		}

		synchronized boolean setCall(Call call) {
			this.call = call;
			return !cancelled;
		}

		void cancel() {
			synchronized (this) {
				if (cancelled || finished) {
					return;
				}
				cancelled = true;
				if (call != null) {
					call.cancel();
				}
			}
			finish(FAILED, null, ErrorType.OPERATION_CANCELLED, "Operation cancelled");
		}

		@Override
		public void run() {
			try {
				ContentRequest content = send(operation, context, this);
				Map<String, Object> result = operation.parseResponse(content);
				finish(SUCCEEDED, result, null, null);
			} catch (OperationCancelledException e) {
				finish(FAILED, null, ErrorType.OPERATION_CANCELLED, e.getMessage());
			} catch (NoConnectivityException e) {
				finish(FAILED, null, ErrorType.NO_CONNECTIVITY, e.getMessage());
			} catch (InvalidResponseException e) {
				finish(FAILED, null, ErrorType.NO_CONNECTIVITY, e.getMessage());
			} catch (ResponseException e) {
				finish(FAILED, null, ErrorType.INTERNAL_SERVER_APPLICATION_ERROR, e.getMessage());
			} catch (ServerException e) {
				finish(FAILED, null, ErrorType.INTERNAL_SERVER_APPLICATION_ERROR, e.getMessage());
			} catch (NetworkException e) {
				finish(FAILED, null, ErrorType.NO_CONNECTIVITY, e.getMessage());
			} catch (RequestTimeoutException e) {
				finish(FAILED, null, ErrorType.NO_CONNECTIVITY, e.getMessage());
			} catch (Exception e) {
				finish(FAILED, null, ErrorType.GENERAL_ERROR, e.getMessage());
			}
		}

		/**
		 * Reports the outcome once: a cancel that comes first wins over a late result.
		 */
		private void finish(int state, Map<String, Object> result, ErrorType errorType, String message) {
			synchronized (this) {
				if (finished) {
					return;
				}
				if (cancelled && errorType != ErrorType.OPERATION_CANCELLED) {
					return;
				}
				finished = true;
			}
			synchronized (running) {
				running.remove(this);
			}
			post(state, result, errorType, message);
		}

		void post(final int state, final Map<String, Object> result, final ErrorType errorType, final String message) {
			if (listener == null) {
				return;
			}
			final int id = operation.getRequestId();
			final String errorMessage = message;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (state == STARTED) {
						listener.onStart(id);
					} else if (state == SUCCEEDED) {
						listener.onSuccess(id, result);
					} else {
						listener.onFailure(id, errorType, errorMessage);
					}
				}
			});
		}
	}
}
