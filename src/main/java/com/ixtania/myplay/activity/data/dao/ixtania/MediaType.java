package com.ixtania.myplay.activity.data.dao.ixtania;

/**
 * The kinds of media items. The server and the offline cache name them by their constant name in
 * any case ("track", "ALBUM"); "song" is the social server's name for a track.
 */
public enum MediaType {
    TRACK, ALBUM, PLAYLIST, MY_PLAYLIST, ARTIST, ARTIST_OLD, VIDEO, VIDEO_PLAYLIST, PODCAST, PODCAST_ALBUM, LIVE, DISCOVER;

    /** The type a server or cache name stands for, or null when the name is unknown. */
    public static MediaType getMediaItemByName(String name) {
        if (name == null) {
            return null;
        }
        if (name.equalsIgnoreCase("song")) {
            return TRACK;
        }
        for (MediaType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    /** The name analytics show for a type. An artist item is an artist's on-demand radio. */
    public static String getMediaItemName(MediaType type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case TRACK:
                return "Song";
            case ALBUM:
                return "Album";
            case PLAYLIST:
            case MY_PLAYLIST:
                return "Playlist";
            case ARTIST:
                return "On Demand Radio";
            case ARTIST_OLD:
                return "Artist";
            case VIDEO:
                return "Video";
            case VIDEO_PLAYLIST:
                return "Video Playlist";
            case PODCAST:
                return "Podcast";
            case PODCAST_ALBUM:
                return "Podcast Album";
            case LIVE:
                return "Live Radio";
            default:
                return "Discover";
        }
    }
}
