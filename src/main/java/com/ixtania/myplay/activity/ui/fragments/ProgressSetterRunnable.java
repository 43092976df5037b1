/*
 * Sets the player bar's donut progress to the value captured at construction, only when the donut
 * and service exist and the service is in MUSIC mode.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.PlaybackMode;

class ProgressSetterRunnable implements Runnable {
    /**
     * Fixed when the runnable is built, so a later run still applies this value.
     */
    final int progress;
    final PlayerBarFragment fragment;

    ProgressSetterRunnable(PlayerBarFragment fragment, int progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            if (fragment.progressDonut != null && fragment.playerService != null && fragment.playerService.getPlayMode() == PlaybackMode.MUSIC)
                fragment.progressDonut.setProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
