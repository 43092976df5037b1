/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, whose served
 * versions need Firebase libraries that are not served): traces are timed and logged, network
 * calls go through unmeasured, nothing is reported.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class Trace {

    private final String name;

    private long startMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startMillis = SystemClock.elapsedRealtime();
    }

    /**
     * Logs the time since start; a trace never started logs nothing.
     */
    public void stop() {
        if (startMillis >= 0) {
            Log.d("Trace", name + ": " + (SystemClock.elapsedRealtime() - startMillis) + " ms");
            startMillis = -1;
        }
    }

    @Override
    public String toString() {
        return "Trace(" + name + ")";
    }
}
