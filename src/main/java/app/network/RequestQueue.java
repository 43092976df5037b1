/*
 * Runs the analytics SDK's requests. enqueue checks the URL on the caller's thread and queues the
 * work on a single thread, so requests are sent one at a time in queue order. perform opens the
 * connection, writes the headers and any body, and reads the answer. It then lets the request's
 * processor judge the answer, tells the listener on that thread, and always calls destroy.
 * RequestManager also uses read.
 */
package app.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the analytics SDK's requests one after another on its own thread and delivers each result
 * to the request's listener on that thread.
 */
public class RequestQueue {

    private static final int TIMEOUT_MS = 15000;

    public final Context context;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public RequestQueue(Context context) {
        this.context = context;
    }

    /**
     * Throws when the request's path is not a valid URL, so nothing is queued.
     */
    public void enqueue(final NetworkRequest request) throws RequestException {
        final URL url;
        try {
            url = new URL(request.getPath());
        } catch (MalformedURLException e) {
            // Becomes a RequestException with code 0, so the caller hears of it at once and no
            // listener is called.
            throw new RequestException(e.getMessage());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request, url);
            }
        });
    }

    private void perform(NetworkRequest request, URL url) {
        // The processor is read once, before sending, and the same instance is passed to
        // deliverSuccess.
        ResponseProcessor processor = request.getProcessor();
        RequestException error = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(request.shouldUseCaches());
            connection.setRequestMethod(request.getMethod().name());
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String body = request.getBody();
            // A GET never sends a body, even when getBody returns one. setDoOutput has to come
            // before getOutputStream.
            if (body != null && request.getMethod() != HttpMethod.GET) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = connection.getResponseCode();
            // For status 400 and above the body is in the error stream. For example, a 404 with a
            // JSON error body reads that JSON, and a null error stream reads as "".
            String content = read(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
            // A processor that returns false fails the request with the HTTP code. One that throws
            // a RequestException fails it with that exception instead.
            if (!processor.process(code, content)) {
                error = new RequestException("Refused answer, HTTP " + code, code);
            }
        } catch (RequestException e) {
            error = e;
        } catch (IOException e) {
            // Connect, timeout and read failures carry code 0 because no answer was received.
            error = new RequestException(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        RequestListener listener = request.getListener();
        if (listener != null) {
            if (error == null) {
                listener.deliverSuccess(request.getId(), processor);
            } else {
                listener.deliverError(request.getId(), error);
            }
        }
        // Runs after delivery whether the request succeeded, failed or had no listener.
        request.destroy();
    }

    /**
     * The whole stream as UTF-8 text; a missing stream gives "".
     */
    public static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // The stream is closed in finally, even when reading fails.
            in.close();
        }
    }
}
