/*
 * Keeps a toast on screen for about durationMs by re-showing it from a new thread through
 * ToastDurationRunnable.
 */
package com.ixtania.myplay.activity.util;

import android.widget.Toast;

public class ToastDurationHelper {
    public ToastDurationHelper() {
    }

    public static void showToastFor(Toast toast, long durationMs) {
        toast.setDuration(0);
        (new Thread(new ToastDurationRunnable(durationMs, toast))).start();
    }
}
