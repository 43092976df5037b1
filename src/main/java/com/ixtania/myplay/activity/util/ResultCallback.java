/*
 * Callback contract that delivers one untyped result to its caller.
 */
package com.ixtania.myplay.activity.util;

public interface ResultCallback {
    void onResult(Object result);
}
