/*
 * Sends the brand hub's requests. execute checks the URL on the caller's thread and hands the work
 * to a pool of two threads, so two requests can run at once and finish in either order. On the
 * worker thread, perform sends the headers and body, lets a fresh parser from the request read the
 * answer, and turns any failure into an ApiException. The outcome is posted to the main thread,
 * where the listener hears it and the request is cleared. init must run before instance is used.
 */
package app.selreto.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.network.HttpMethod;
import app.network.RequestQueue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the brand hub requests on a background thread: sends the request, lets its parser read
 * the answer there, and delivers the result to the request's listener on the main thread.
 */
public class RequestManager {

    public static RequestManager instance;

    private static final int TIMEOUT_MS = 15000;

    public final Context context;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // Later calls keep the first instance. The application context keeps the singleton
            // from holding an activity.
            instance = new RequestManager(context.getApplicationContext());
        }
    }

    /**
     * Throws when the request's URL is not a valid URL, so nothing is sent.
     */
    public void execute(final ApiRequest request) throws ApiException {
        final URL url;
        try {
            url = new URL(request.getUrl());
        } catch (MalformedURLException e) {
            // An invalid URL reaches the caller as ERROR_NETWORK with httpCode 0 and no body; the
            // listener is not called.
            throw new ApiException(e.getMessage(), ApiException.ERROR_NETWORK, 0, null);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request, url);
            }
        });
    }

    private void perform(final ApiRequest request, URL url) {
        final int id = request.getId();
        // A new parser is made per run, so its result goes to onResponse with this request only.
        final ResponseParser parser = request.createParser();
        ApiException error = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            HttpMethod method = request.getMethod();
            connection.setRequestMethod(method.name());
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Unlike RequestQueue, the body is sent for any method, GET included, whenever hasBody
            // is true and getBody is not null.
            if (request.hasBody() && request.getBody() != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above read the error stream, so the parser also sees error
            // bodies.
            String body = RequestQueue.read(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
            if (!parser.parse(code, body)) {
                // For example, a 200 answer that the parser returns false for becomes
                // ERROR_NO_RESULT with httpCode 200 and the body kept.
                error = new ApiException("No result, HTTP " + code, ApiException.ERROR_NO_RESULT, code, body);
            }
        } catch (ApiException e) {
            // An ApiException thrown by the parser is delivered unchanged.
            error = e;
        } catch (IOException e) {
            // Connect, timeout and read failures have no answer, so httpCode is 0 and body is
            // null.
            error = new ApiException(e.getMessage(), ApiException.ERROR_NETWORK, 0, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Copied into a final local so the posted Runnable can read it.
        final ApiException result = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is fetched on the main thread at delivery time, not when the
                // request was sent.
                ResponseListener listener = request.getListener();
                if (listener != null) {
                    if (result == null) {
                        listener.onResponse(id, parser);
                    } else {
                        listener.onError(id, result);
                    }
                }
                // clear runs after delivery, and also when there is no listener.
                request.clear();
            }
        });
    }
}
