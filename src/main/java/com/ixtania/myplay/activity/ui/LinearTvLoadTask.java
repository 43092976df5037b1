package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.util.AppLogger;

class LinearTvLoadTask implements Runnable {
    final LinearTvActivity activity;
    final boolean paused;

    LinearTvLoadTask(LinearTvActivity linearTvActivity, boolean paused) {
        this.activity = linearTvActivity;
        this.paused = paused;
    }

    @Override
    public void run() {
        try {
            // The first argument is always false here, and paused passes through unchanged. Failures
            // are logged, not rethrown.
            this.activity.setPlayPauseIcon(false, this.paused);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
