/*
 * Fetches one track's artwork over HTTP on a background thread, then on the main thread caches the
 * decoded bitmap through the manager. If the service's current track still has the same id, it
 * also sets the bitmap as the large icon and re-posts the notification under the manager's fixed
 * id. A failed download or decode ends with null, and nothing is cached or shown.
 */
package com.ixtania.myplay.activity.player.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.util.AppLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a track's artwork for the playback notification; once loaded it is cached and, if the
 * track still plays, shown in the notification.
 */
class ArtworkLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final MusicNotificationManager manager;
    final String url;
    /**
     * Compared with the current track when the load finishes. A late download for a skipped track
     * still fills the cache but does not replace the artwork of the track now shown.
     */
    final long trackId;
    final NotificationCompat.Builder builder;
    final boolean playing;

    ArtworkLoadTask(MusicNotificationManager manager, String url, long trackId, NotificationCompat.Builder builder,
                    boolean playing) {
        this.manager = manager;
        this.url = url;
        this.trackId = trackId;
        this.builder = builder;
        this.playing = playing;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            try {
                // decodeStream gives null for bytes that are not an image, and onPostExecute then
                // returns early.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        } finally {
            // Runs on success and on failure; connection is still null when building the URL
            // throws, for example on a malformed address.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null || isCancelled()) {
            return;
        }
        manager.cacheArtwork(trackId, bitmap);
        if (MusicService.playerService != null && MusicService.playerService.getCurrentTrack() != null
                && MusicService.playerService.getCurrentTrack().getId() == trackId) {
            builder.setLargeIcon(bitmap);
            manager.notificationManager.notify(MusicNotificationManager.NOTIFICATION_ID, builder.build());
        }
    }
}
