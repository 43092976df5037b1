/*
 * Holds a video playlist's string id, title, image url and its videos as MediaItem entries.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A saved video playlist and its videos.
 */
public class PlaylistVideo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A string here, while most other sets in this package use a long id.
     */
    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Null when the JSON has no "videos".
     */
    @Expose
    private List<MediaItem> videos;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<MediaItem> getVideos() {
        return videos;
    }
}
