/*
 * Callback that hands one string result to its implementer.
 */
package com.ixtania.myplay.activity.ui;

public interface StringResultCallback {
    void onResult(String str);
}
