package com.ixtania.myplay.activity.player.notification;

import androidx.core.app.NotificationCompat;

/**
 * Loads the placeholder artwork of a track that has none of its own, the same way as its own
 * artwork.
 */
class FallbackArtworkTask extends ArtworkLoadTask {
    FallbackArtworkTask(MusicNotificationManager manager, String placeholderUrl, long trackId,
                        NotificationCompat.Builder builder, boolean playing) {
        super(manager, placeholderUrl, trackId, builder, playing);
    }
}
