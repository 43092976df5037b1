/*
 * Applies one snapshot of playback progress to a FullMusicPlayerFragment: the duration label, the
 * current-time label and the seek bar.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppUtils;

class ProgressUpdater implements Runnable {
    final FullMusicPlayerFragment fragment;
    final String text;
    final int progress;

    ProgressUpdater(FullMusicPlayerFragment fragment, String text, int progress) {
        this.fragment = fragment;
        this.text = text;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            // The duration label is refreshed only while casting and with a non-negative duration,
            // which is divided by 1000 before formatting, so 215000 becomes 215.
            if (fragment.playerService
                    .getDuration() >= 0 && fragment.playerService.isCastConnected()) {
                fragment.timeText
                        .setText(AppUtils.formatTime(fragment.playerService
                                .getDuration() / 1000));
            }

            // Every slash is removed, so "1:05/" is shown as "1:05".
            String updated = text.replace("/", "");
            fragment.currentTimeView.setText(updated);

            // The seek bar is left alone while the user drags it, so their thumb position is not
            // overwritten.
            if (!fragment.isUserSeeking && fragment.seekBar != null) {
                fragment.seekBar.setProgress(progress);
            }
        } catch (Exception e) {
        }
    }
}
