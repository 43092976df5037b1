/*
 * Polls the player's buffered percentage and reports it to the progress listener, reposting
 * progressRunnable every 1000 ms. Updates stop once buffering reaches 100 or when the ExoPlayer or
 * the listener is null.
 */
package com.ixtania.myplay.activity.player;

import java.net.CookieHandler;

class BufferingProgressTask implements Runnable {
    final MusicPlayer player;

    BufferingProgressTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if(player.exoPlayer != null && player.progressListener != null) {
            int percent = player.exoPlayer.getBufferedPercentage();
            player.progressListener.onBufferingUpdate(player, percent);
            // Checked on every tick: if another default CookieHandler has been installed, the
            // player's cookie manager is put back.
            boolean isCookieSet = (CookieHandler.getDefault() == MusicPlayer.cookieManager);
            if (!isCookieSet) {
                CookieHandler.setDefault(MusicPlayer.cookieManager);
            }
            if (percent == 100) {
                player.stopProgressUpdates();
            } else {
                player.progressHandler.postDelayed(player.progressRunnable, 1000);
            }
        } else {
            player.stopProgressUpdates();
        }
    }
}
