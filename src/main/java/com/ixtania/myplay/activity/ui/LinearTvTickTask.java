/*
 * Advances seekPosition by one on each run, then reposts upDatePlaybackRunnable 1000 ms later.
 * Removing the pending copy first leaves only one queued on the handler.
 */
package com.ixtania.myplay.activity.ui;

class LinearTvTickTask implements Runnable {
    final LinearTvActivity activity;

    LinearTvTickTask(LinearTvActivity linearTvActivity) {
        this.activity = linearTvActivity;
    }

    @Override
    public void run() {
        LinearTvActivity linearTvActivity = this.activity;
        linearTvActivity.seekPosition++;
        this.activity.handler.removeCallbacks(this.activity.upDatePlaybackRunnable);
        this.activity.handler.postDelayed(this.activity.upDatePlaybackRunnable, 1000);
    }
}
