/*
 * Opens the podcast's more listing for songs, albums or playlists. It builds a media item from the
 * podcast's id, a matching title and type, and the fragment's source section.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;

class PodcastTopItemRunnable implements Runnable {
    final PodcastDetailFragment fragment;

    PodcastTopItemRunnable(PodcastDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MediaType mediaType = null;
        String title = "Top Songs";
        // "song" keeps the Top Songs title, and "album" gives type ALBUM titled Top Albums. Any
        // other value leaves mediaType null and nothing opens; a null moreContentType throws.
        if (fragment.moreContentType.equals("song")) {
            mediaType = MediaType.TRACK;
        } else if (fragment.moreContentType.equals("album")) {
            mediaType = MediaType.ALBUM;
            title = "Top Albums";
        } else if (fragment.moreContentType.equals("playlist")) {
            mediaType = MediaType.PLAYLIST;
            title = "Top Playlists";
        }
        if (mediaType != null) {
            MediaItem mediaItem = new MediaItem(fragment.podcastItem.getId(), title, "", "", "", "", mediaType.toString(), 0, 0L, fragment.sourceSection);
            fragment.openArtistMore(mediaItem);
        }
    }
}
