package app.network;

/**
 * Reads the answer of a request; false (or an exception) makes the request fail.
 */
public interface ResponseProcessor {
    boolean process(int code, String body) throws RequestException;
}
