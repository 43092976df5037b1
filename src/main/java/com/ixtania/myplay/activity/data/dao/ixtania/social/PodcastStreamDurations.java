/*
 * Holds how much of one podcast episode was streamed against its total, as long millisecond values
 * under the JSON keys content_id, total_duration and streamed_duration. It is built through the
 * constructor and only read back through getters.
 */
package com.ixtania.myplay.activity.data.dao.ixtania.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * How much of a podcast episode was streamed, of its total, in milliseconds.
 */
public class PodcastStreamDurations implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("content_id")
    private long contentId;
    @Expose
    @SerializedName("total_duration")
    private long totalDuration;
    /**
     * Not checked against totalDuration here; for example, 90000 of 1800000 is five percent
     * streamed.
     */
    @Expose
    @SerializedName("streamed_duration")
    private long streamedDuration;

    public PodcastStreamDurations(long contentId, long totalDuration, long streamedDuration) {
        this.contentId = contentId;
        this.totalDuration = totalDuration;
        this.streamedDuration = streamedDuration;
    }

    public long getContentId() {
        return contentId;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getStreamedDuration() {
        return streamedDuration;
    }
}
