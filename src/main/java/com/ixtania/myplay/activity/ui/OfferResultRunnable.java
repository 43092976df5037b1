package com.ixtania.myplay.activity.ui;

import android.text.TextUtils;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Receives the device-offer answer on the UI thread. The code names no use of the answer beyond
 * handing it over, so it is only recorded in the log.
 */
class OfferResultRunnable implements Runnable {
    final OfferUrlFetchTask task;
    final String data;

    OfferResultRunnable(OfferUrlFetchTask task, String data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(data)) {
            AppLogger.log("HomeActivity", "device offer: " + data);
        }
    }
}
