package com.ixtania.myplay.activity.playlist;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A track of a user playlist as the server lists it.
 */
public class UserPlaylistTrack implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
