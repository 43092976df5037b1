/*
 * Turns a track's fields into a MediaMetadataCompat for a media session in one static call. That
 * call fills the media id, album, artist, genre, title, media URI, a duration in milliseconds and
 * two artwork URIs, then builds the result.
 */
package com.ixtania.myplay.activity.player;

import android.support.v4.media.MediaMetadataCompat;

import java.util.concurrent.TimeUnit;

public class MediaMetadataBuilder {
    /**
     * Appends the argument as the last path segment of a drawable resource URI in a fixed package.
     * No escaping is done, so the argument is used exactly as given.
     */
    private static String buildArtworkUri(String title) {
        return "android.resource://com.ixtania.music.songs/drawable/" + title;
    }

    public static MediaMetadataCompat createMediaMetadata(
            String mediaId,
            String title,
            String artist,
            String album,
            String genre,
            long duration,
            TimeUnit durationUnit,
            String source,
            int iconResId,
            String iconUrl) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId);
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album);
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist);
        // duration is converted from durationUnit to milliseconds and stored as the duration: 3
        // with SECONDS stores 3000.
        builder.putLong(
                MediaMetadataCompat.METADATA_KEY_DURATION,
                TimeUnit.MILLISECONDS.convert(duration, durationUnit));
        builder.putString(MediaMetadataCompat.METADATA_KEY_GENRE, genre);
        // The album art and display icon keys both get the same URI, built from iconUrl.
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, buildArtworkUri(iconUrl));
        builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, buildArtworkUri(iconUrl));
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
        // MusicPlayer.setMetadata reads this value back through the description's media URI and
        // passes it to load.
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, source);


        return builder.build();
    }

}
