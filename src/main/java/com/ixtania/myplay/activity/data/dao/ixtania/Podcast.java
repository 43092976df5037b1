/*
 * Holds a podcast's summary as the server sends it: a numeric id, a title, the host name under the
 * "artist_name" key, a description and its artwork. It has no setters, so the fields change only
 * through decoding.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A podcast: its title, its host and its artwork.
 */
public class Podcast implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private long id;
    @Expose
    private String title;
    /**
     * The host's name arrives under the artist key.
     */
    @Expose
    @SerializedName("artist_name")
    private String artistName;
    @Expose
    private String description;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Maps a string key to a list of image url strings, alongside the single image url above.
     */
    @Expose
    private Map<String, List<String>> images;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Map<String, List<String>> getImages() {
        return images;
    }
}
