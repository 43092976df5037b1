package app.selreto.network;

/**
 * Hears, on the main thread, how a brand hub request ended.
 */
public interface ResponseListener {
    void onResponse(int requestId, ResponseParser parser);

    void onError(int requestId, ApiException exception);
}
