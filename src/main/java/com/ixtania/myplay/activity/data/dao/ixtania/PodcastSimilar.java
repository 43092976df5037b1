/*
 * Holds a list of Podcast summaries; it is null when the JSON has no "podcasts" key.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Podcasts similar to the one on screen.
 */
public class PodcastSimilar implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private List<Podcast> podcasts;

    public List<Podcast> getPodcasts() {
        return podcasts;
    }
}
