package app.network;

/**
 * HTTP verbs a request can ask for.
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE
}
