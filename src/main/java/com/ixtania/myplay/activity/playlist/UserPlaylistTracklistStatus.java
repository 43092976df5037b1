package com.ixtania.myplay.activity.playlist;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer to a page of a user playlist's tracks: a status code (200 when done) and
 * the tracks of the page.
 */
public class UserPlaylistTracklistStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The body of the answer: the tracks of the page. */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        @Expose
        private List<UserPlaylistTrack> tracks;
        /** The number of tracks the playlist holds in all. */
        @Expose
        private int total;

        public int getTotal() {
            return total;
        }

        public List<UserPlaylistTrack> getTracks() {
            return tracks;
        }
    }

    @Expose
    private Integer code;
    @Expose
    private Data data;

    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
