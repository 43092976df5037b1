package app.selreto.network;

/**
 * A failed brand hub request: errorCode 2100 for a request that could not be sent or answered,
 * 2200 for an answer that could not be parsed, 2300 for an answer without a result; httpCode and
 * body are those of the answer, if any.
 */
public class ApiException extends Exception {

    public static final int ERROR_NETWORK = 2100;

    public static final int ERROR_PARSE = 2200;

    public static final int ERROR_NO_RESULT = 2300;

    public final int errorCode;

    public final int httpCode;

    public final String body;

    public ApiException(String message, int errorCode, int httpCode, String body) {
        super(message);
        this.errorCode = errorCode;
        this.httpCode = httpCode;
        this.body = body;
    }
}
