package app.network;

import java.util.Map;

/**
 * A request of the analytics SDK, run by RequestQueue.
 */
public interface NetworkRequest {

    int getId();

    HttpMethod getMethod();

    /**
     * The full URL.
     */
    String getPath();

    Map<String, String> getHeaders();

    String getBody();

    boolean shouldUseCaches();

    ResponseProcessor getProcessor();

    RequestListener getListener();

    /**
     * Drops the listener once the answer was delivered.
     */
    void destroy();
}
