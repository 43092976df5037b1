/*
 * Holds a user playlist as Gson reads it from the server's JSON. Its fields are marked @Expose, so
 * Gson instances that require that annotation still fill them.
 */
package com.ixtania.myplay.activity.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A playlist of the user as the server keeps it: its server id, name, track count and tracks.
 */
public class UserPlaylist implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    /**
     * Filled from either the "name" or the "title" key; Gson maps both onto this field.
     */
    @Expose
    @SerializedName(value = "name", alternate = {"title"})
    private String name;
    /**
     * Read from the JSON key "track_count"; it can be set here but has no getter.
     */
    @Expose
    @SerializedName("track_count")
    private int trackCount;
    @Expose
    private List<UserPlaylistTrack> tracks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public List<UserPlaylistTrack> getTracks() {
        return tracks;
    }
}
