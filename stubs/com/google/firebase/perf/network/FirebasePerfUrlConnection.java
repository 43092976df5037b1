/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, whose served
 * versions need Firebase libraries that are not served): traces are timed and logged, network
 * calls go through unmeasured, nothing is reported.
 */
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /**
     * Returns the connection as it is.
     */
    public static Object instrument(Object connection) {
        return connection;
    }
}
