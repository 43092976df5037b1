/*
 * Extends MediaItem with three stream URLs that Gson fills from the stream_url, stream_url_medium
 * and stream_url_high keys; equality and hashing stay MediaItem's, by id and mapped media type.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A live radio station: a media item with its stream in three qualities.
 */
public class LiveStation extends MediaItem {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("stream_url")
    private String streamUrl;
    @Expose
    @SerializedName("stream_url_medium")
    private String streamUrlMedium;
    @Expose
    @SerializedName("stream_url_high")
    private String streamUrlHigh;

    public LiveStation(long id, String title, String imageUrl, String sourceSection) {
        // Uses imageUrl for both image fields, empty album and artist names, the LIVE type string
        // and zero counts; the three stream URLs are left null here and have no setters.
        super(id, title, "", "", imageUrl, imageUrl, MediaType.LIVE.toString(), 0, 0L, sourceSection);
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getStreamUrlMedium() {
        return streamUrlMedium;
    }

    public String getStreamUrlHigh() {
        return streamUrlHigh;
    }
}
