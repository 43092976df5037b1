/*
 * Runs LinearTvActivity.recordPlayDuration and then startPlaybackTracking, so the duration is
 * recorded before tracking starts again.
 */
package com.ixtania.myplay.activity.ui;

class LinearTvInitTask implements Runnable {
    final LinearTvActivity activity;

    LinearTvInitTask(LinearTvActivity linearTvActivity) {
        this.activity = linearTvActivity;
    }

    @Override
    public void run() {
        this.activity.recordPlayDuration();
        this.activity.startPlaybackTracking();
    }
}
