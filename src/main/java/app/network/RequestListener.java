package app.network;

/**
 * Hears, on the queue's thread, how a request ended; id is the request's id.
 */
public interface RequestListener {
    void deliverSuccess(int id, ResponseProcessor processor);

    void deliverError(int id, RequestException e);
}
