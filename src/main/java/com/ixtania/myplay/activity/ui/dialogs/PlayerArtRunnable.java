package com.ixtania.myplay.activity.ui.dialogs;

import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Runnable which sets the track art of the local player dialog.
 */
class PlayerArtRunnable implements Runnable {

    final LocalPlayerDialog player;

    PlayerArtRunnable(LocalPlayerDialog player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Dismissing the dialog sets trackImage to null, and this may run after that.
        if (player.trackImage != null) {
            AppUtils.loadLocalArt(player.mediaItem.getLocalFilePath(), player.trackImage);
        }
    }
}
