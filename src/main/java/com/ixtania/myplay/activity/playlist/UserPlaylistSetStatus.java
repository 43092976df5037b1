package com.ixtania.myplay.activity.playlist;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The server's answer to creating or renaming a user playlist: a status code (200 or 201 when
 * done, 409 when a playlist of that name exists), a message, and the playlist as saved.
 */
public class UserPlaylistSetStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The body of the answer: the saved playlist. */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        @Expose
        private UserPlaylist playlist;

        public UserPlaylist getPlaylist() {
            return playlist;
        }
    }

    @Expose
    private Integer code;
    @Expose
    private String message;
    @Expose
    private Data data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
