package com.ixtania.myplay.activity.ui;

import android.content.Intent;

import com.ixtania.myplay.activity.player.PlayerService;

/**
 * Starts the video player for a video opened from a notification.
 */
class StartPlayerRunnable implements Runnable {
    final HomeActivity activity;
    final Intent intent;

    StartPlayerRunnable(HomeActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        PlayerService.startVideoActivity(activity, intent);
    }
}
