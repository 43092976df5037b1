package com.ixtania.myplay.activity.ui;

/**
 * Posted after the first page of channels is shown and a channel started: the controls show and
 * the timer that hides them again starts.
 */
class ChannelStartRunnable implements Runnable {
    final LinearTvActivity activity;

    ChannelStartRunnable(LinearTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateControls(true);
        activity.startHideTimer();
    }
}
