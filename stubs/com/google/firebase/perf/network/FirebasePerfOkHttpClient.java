/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, whose served
 * versions need Firebase libraries that are not served): traces are timed and logged, network
 * calls go through unmeasured, nothing is reported.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
