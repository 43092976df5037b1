/*
 * Runnable that opens the artist's "more" listing for the fragment's moreContentType, building a
 * MediaItem from the artist's id, a display title and the matching media type.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;

class TopListingTask implements Runnable {
    final ArtistDetailFragment fragment;

    TopListingTask(ArtistDetailFragment artistDetailFragment) {
        fragment = artistDetailFragment;
    }

    @Override
    public void run() {
        MediaType mediaType = null;
        String displayTitle = "Top Songs";
        // "song", "album" and "playlist" map to TRACK, ALBUM and PLAYLIST with the titles Top
        // Songs, Top Albums and Top Playlists. Any other value opens nothing, and a null value
        // throws.
        if (fragment.moreContentType.equals("song")) {
            mediaType = MediaType.TRACK;
        } else if (fragment.moreContentType.equals("album")) {
            mediaType = MediaType.ALBUM;
            displayTitle = "Top Albums";
        } else if (fragment.moreContentType.equals("playlist")) {
            mediaType = MediaType.PLAYLIST;
            displayTitle = "Top Playlists";
        }
        if (mediaType != null) {
            fragment.openArtistMore(new MediaItem(fragment.mediaItem.getId(), displayTitle, "", "", "", "", mediaType.toString(), 0, 0L, fragment.sourceSection));
        }
    }
}
