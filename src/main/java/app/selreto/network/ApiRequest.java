package app.selreto.network;

import app.network.HttpMethod;

import java.util.Map;

/**
 * A request of the brand hub server, run by RequestManager; the parser it creates reads the
 * answer before the listener hears of it.
 */
public interface ApiRequest {

    int getId();

    ResponseParser createParser();

    String getUrl();

    HttpMethod getMethod();

    boolean hasBody();

    Map<String, String> getHeaders();

    String getBody();

    ResponseListener getListener();

    /**
     * Drops what the request holds once its answer was delivered.
     */
    void clear();
}
