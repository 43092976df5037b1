package com.ixtania.myplay.activity.playlist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A playlist the user keeps (on the device and on the server): its id, name, kind and entries.
 */
public class PlaylistCM implements Serializable {

    private long id;
    private String name;
    private ContentType contentType = ContentType.playlist;
    private List<?> items = new ArrayList<Object>();

    public PlaylistCM() {
    }

    public PlaylistCM(long id, String name, ContentType contentType) {
        this.id = id;
        this.name = name;
        this.contentType = contentType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The playlist's name as lists show it. */
    public String getTitle() {
        return name;
    }

    public ContentType getContentType() {
        return contentType;
    }

    /** The number of tracks (items) the playlist holds. */
    public int getTrackCount() {
        return items == null ? 0 : items.size();
    }

    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = items != null ? items : new ArrayList<Object>();
    }
}
