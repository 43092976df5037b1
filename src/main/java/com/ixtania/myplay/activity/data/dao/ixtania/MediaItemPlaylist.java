package com.ixtania.myplay.activity.data.dao.ixtania;

/** A song of a playlist, as a playlist's item list holds it. */
public class MediaItemPlaylist extends MediaItem {

    private static final long serialVersionUID = 1L;

    public MediaItemPlaylist(long id, String title, String albumName, String artistName, String imageUrl,
                             String bigImageUrl, String type, int musicTrackCount, long albumId, String sourceSection) {
        super(id, title, albumName, artistName, imageUrl, bigImageUrl, type, musicTrackCount, albumId, sourceSection);
    }
}
