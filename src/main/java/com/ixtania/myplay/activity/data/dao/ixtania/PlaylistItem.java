/*
 * Holds a user playlist's id, name, track count and image url, either decoded from JSON or built
 * from a playlist on the device. Every field has a setter, so callers can fill or change it after
 * it is made.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A user playlist as the player and the option menus see it.
 */
public class PlaylistItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private long id;
    @Expose
    private String name;
    @Expose
    @SerializedName("track_count")
    private int trackCount;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Used for JSON decoding and for filling the fields through setters later.
     */
    public PlaylistItem() {
    }

    /**
     * A playlist kept on the device, with as many tracks as it holds items.
     */
    public PlaylistItem(com.ixtania.myplay.activity.playlist.PlaylistCM playlist) {
        // Unlike MediaSetDetails, which copies the playlist's stored count, this counts the items;
        // a null item list gives 0. imageUrl is not set and stays null.
        this.id = playlist.getId();
        this.name = playlist.getName();
        this.trackCount = playlist.getItems() != null ? playlist.getItems().size() : 0;
    }

    public long getId() {
        return id;
    }

    /**
     * The setters change only this object, not the device playlist it may have been built from.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
