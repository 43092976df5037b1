/*
 * Runs on the UI thread for ErrorUiListener. Only while the fragment's player service is PLAYING,
 * it sets the donut progress and shows the title with every slash removed and its ends trimmed,
 * e.g. " A/B " becomes "AB".
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.PlayerService;

class ProgressUpdateTask implements Runnable {
    final ErrorUiListener host;
    final String title;
    final int progress;

    ProgressUpdateTask(ErrorUiListener host, String title, int progress) {
        this.host = host;
        this.title = title;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (host.fragment.playerService.getState() == PlayerService.PlayerState.PLAYING) {
            String title = this.title.replace("/", "").trim();
            host.fragment.progressDonut.setProgress(progress);
            host.fragment.titleText.setText(title);
        }
    }
}
