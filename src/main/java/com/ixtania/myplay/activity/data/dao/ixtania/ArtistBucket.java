/*
 * Carries the item buckets of an artist page, read from JSON through Gson. Every bucket, whether
 * songs, albums, playlists, podcasts or similar artists, is a list of MediaItem, so one adapter
 * type can draw any of them.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * An artist page's buckets of songs, albums, playlists, podcasts and similar artists.
 */
public class ArtistBucket implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private List<MediaItem> songs;
    @Expose
    private List<MediaItem> albums;
    @Expose
    private List<MediaItem> playlists;
    @Expose
    private List<MediaItem> podcasts;
    /**
     * Filled from the key similar_artists. A bucket missing from the reply stays null rather than
     * empty, so callers check for null before iterating.
     */
    @Expose
    @SerializedName("similar_artists")
    private List<MediaItem> similarArtists;

    public List<MediaItem> getSongs() {
        return songs;
    }

    public List<MediaItem> getAlbums() {
        return albums;
    }

    public List<MediaItem> getPlaylists() {
        return playlists;
    }

    public List<MediaItem> getPodcasts() {
        return podcasts;
    }

    public List<MediaItem> getSimilarArtists() {
        return similarArtists;
    }
}
