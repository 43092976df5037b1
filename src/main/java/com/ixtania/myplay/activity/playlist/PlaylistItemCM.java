package com.ixtania.myplay.activity.playlist;

import com.google.gson.Gson;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;

import java.io.Serializable;

/**
 * An entry of a user playlist (PlaylistCM): the id of its track, its title when known, and the
 * track as it was received, in JSON.
 */
public class PlaylistItemCM implements Serializable {

    private static final long serialVersionUID = 1L;

    private long trackId;
    private String title;
    private String trackInfo;

    /** An entry for a track of a playlist page the server sent. */
    public PlaylistItemCM(UserPlaylistTrack track) {
        try {
            trackId = Long.parseLong(track.getId());
        } catch (NumberFormatException e) {
            trackId = 0;
        }
        trackInfo = new Gson().toJson(track);
    }

    /** An entry for a track the user picks on the device. */
    public PlaylistItemCM(Track track) {
        trackId = track.getId();
        title = track.getTitle();
        UserPlaylistTrackInfo info = new UserPlaylistTrackInfo();
        info.id = String.valueOf(track.getId());
        info.title = track.getTitle();
        trackInfo = new Gson().toJson(info);
    }

    public long getTrackId() {
        return trackId;
    }

    public String getTitle() {
        return title;
    }

    /** The track as received, in JSON. */
    public String getTrackInfo() {
        return trackInfo;
    }

    private static class UserPlaylistTrackInfo {
        String id;
        String title;
    }
}
