/*
 * Drives the on-screen countdown while the pre-roll plays. Each run reads how much of the current
 * MusicService.playerService track is left and shows it in whole seconds, then reposts
 * activity.countdownRunnable one second later. Once nothing remains it stops reposting and
 * finishes the activity.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.util.AppLogger;

class AdCountdownTask implements Runnable {
    final AdvertisingActivity activity;

    AdCountdownTask(AdvertisingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Integer division truncates, so 1999 ms left gives 1 and anything under 1000 ms gives
            // 0, which ends the countdown.
            int preRollRemainingSeconds = (MusicService.playerService.getDuration() - MusicService.playerService.getCurrentPosition()) / 1000;
            if (preRollRemainingSeconds > 0) {
                activity.countdownText.setText("Your music starts in " + preRollRemainingSeconds + " seconds");
                activity.countdownHandler.postDelayed(activity.countdownRunnable, 1000L);
            } else {
                activity.countdownHandler.removeCallbacks(activity.countdownRunnable);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged, and because nothing is reposted on this path the
            // countdown stops without finishing the activity.
            AppLogger.logException(e);
        }
    }
}
