/*
 * Holds a podcast page: the podcast's summary under the "podcast_info" key and its episodes.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A podcast page: the podcast and its episodes.
 */
public class PodcastDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("podcast_info")
    private Podcast podcastInfo;
    /**
     * Episodes are plain MediaItem entries, not MediaTrackDetails; the list is null when the JSON
     * has none.
     */
    @Expose
    private List<MediaItem> episodes;

    public Podcast getPodcastInfo() {
        return podcastInfo;
    }

    public List<MediaItem> getEpisodes() {
        return episodes;
    }
}
