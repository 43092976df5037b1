package app.selreto.network;

/**
 * Reads a brand hub answer; false means the answer carries no result (e.g. a non-200 code).
 */
public interface ResponseParser {
    boolean parse(int code, String body) throws ApiException;
}
