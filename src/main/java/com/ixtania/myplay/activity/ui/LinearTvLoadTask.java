package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.util.AppLogger;

class LinearTvLoadTask implements Runnable {
    final LinearTvActivity activity;
    final boolean flag;

    LinearTvLoadTask(LinearTvActivity linearTvActivity, boolean z) {
        this.activity = linearTvActivity;
        this.flag = z;
    }

    @Override
    public void run() {
        try {
            // The first argument is always false here, and flag passes through unchanged. Failures
            // are logged, not rethrown.
            this.activity.setPlayPauseIcon(false, this.flag);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
