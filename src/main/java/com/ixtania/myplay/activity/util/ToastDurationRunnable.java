/*
 * Re-shows a toast every 1750 ms until the measured elapsed time exceeds durationMs, and stops
 * early if interrupted.
 */
package com.ixtania.myplay.activity.util;

import android.widget.Toast;

final class ToastDurationRunnable implements Runnable {
    final long durationMs;
    final Toast toast;
    long elapsedMs;

    ToastDurationRunnable(long durationMs, Toast toast) {
        this.durationMs = durationMs;
        this.toast = toast;
        this.elapsedMs = 0L;
    }

    public void run() {
        try {
            // Because the test is <=, a duration of 0 still shows the toast once. With 3000, the
            // toast is shown at about 0 and 1750 ms, then elapsed reaches about 3500 and the loop
            // stops.
            while (this.elapsedMs <= this.durationMs) {
                long startTime = System.currentTimeMillis();
                this.toast.show();
                Thread.sleep(1750L);
                long endTime = System.currentTimeMillis();
                this.elapsedMs += endTime - startTime;
            }
        } catch (InterruptedException e) {
            AppLogger.error("ToastExpander", e.toString());
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }
}
