/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, whose served
 * versions need Firebase libraries that are not served): traces are timed and logged, network
 * calls go through unmeasured, nothing is reported.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static final FirebasePerformance instance = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return instance;
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }
}
