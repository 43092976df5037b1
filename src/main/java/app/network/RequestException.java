package app.network;

/**
 * A request of the analytics SDK that could not be sent, or whose answer was refused; code is the
 * HTTP status, 0 when there was no answer.
 */
public class RequestException extends Exception {

    public final int code;

    public RequestException(String message) {
        this(message, 0);
    }

    public RequestException(String message, int code) {
        super(message);
        this.code = code;
    }
}
