/*
 * Holds an artist page header from JSON: the id, name, image lists and follower count, read
 * through getters only.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * An artist page's header: name, images and followers.
 */
public class ArtistDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private long id;
    @Expose
    private String name;
    /**
     * Each string key maps to a list of image strings. The keys are whatever the server sends, and
     * a missing map stays null.
     */
    @Expose
    private Map<String, List<String>> images;
    /**
     * Read from followers_count; an absent count leaves the int at 0.
     */
    @Expose
    @SerializedName("followers_count")
    private int followersCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Map<String, List<String>> getImages() {
        return images;
    }

    public int getFollowersCount() {
        return followersCount;
    }
}
