package com.ixtania.myplay.activity.player.notification;

import com.ixtania.myplay.activity.player.MusicService;

/**
 * Re-posts the playback notification as last built, and keeps refreshing it every two seconds
 * while the player plays.
 */
class PositionUpdater implements Runnable {
    final MusicNotificationManager manager;

    PositionUpdater(MusicNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.notificationBuilder == null) {
            return;
        }
        manager.notificationManager.notify(MusicNotificationManager.NOTIFICATION_ID, manager.notificationBuilder.build());
        if (MusicService.playerService != null && MusicService.playerService.isPlaying()) {
            manager.updateNotification(true);
        }
    }
}
