package com.ixtania.myplay.activity.playlist;

/**
 * The kind of content a playlist entry, a download or a played item is.
 */
public enum ContentType {
    track, video, playlist, album, artist, podcast
}
