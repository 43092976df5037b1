/*
 * Holds one playback ping as a mutable bean: callers fill it through setters, and each field maps
 * to its own JSON key through Gson annotations. The content, album and playlist ids and the event
 * start time are strings. Duration and buffer time are ints, and the two timestamps are longs. The
 * played Track is nested whole inside the ping. Getters return the stored values as they are, and
 * nothing here is validated or derived.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A playback ping kept until it is sent: what was played, from where, how and for how long
 * (durations in seconds, times in milliseconds). The stream event reads the seconds played in the
 * background through getSourcePath().
 */
public class ContentPingIxtania implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String under content_id, so a numeric id is sent in whatever text form the caller
     * gives.
     */
    @Expose
    @SerializedName("content_id")
    private String contentId;
    @Expose
    private String title;
    @Expose
    @SerializedName("album_id")
    private String albumId;
    @Expose
    @SerializedName("playlist_id")
    private String playlistId;
    @Expose
    private String source;
    /**
     * This is an int, unlike the source string above it. A ping that never sets it is sent with 0.
     */
    @Expose
    @SerializedName("source_path")
    private int sourcePath;
    @Expose
    @SerializedName("media_type")
    private String mediaType;
    @Expose
    @SerializedName("stream_type")
    private String streamType;
    @Expose
    @SerializedName("stream_mode")
    private String streamMode;
    @Expose
    @SerializedName("radio_type")
    private String radioType;
    @Expose
    @SerializedName("play_type")
    private String playType;
    @Expose
    private int duration;
    /**
     * Kept as a whole-number int like duration; a ping that never sets it reports 0.
     */
    @Expose
    @SerializedName("buffer_time")
    private int bufferTime;
    @Expose
    private long timestamp;
    /**
     * Separate from timestamp; both are longs, and each is stored exactly as the caller passes it.
     */
    @Expose
    @SerializedName("load_time")
    private long loadTime;
    /**
     * A String, not a long like timestamp, so whatever format the caller builds is passed through
     * unchanged.
     */
    @Expose
    @SerializedName("event_start_timestamp")
    private String eventStartTimestamp;
    /**
     * The whole Track is nested under the key track, so the ping's JSON grows with the track's own
     * exposed fields.
     */
    @Expose
    private Track track;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSourcePath() {
        return sourcePath;
    }

    /**
     * No check relates this value to duration, so the caller must keep the two consistent.
     */
    public void setSourcePath(int sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getStreamMode() {
        return streamMode;
    }

    public void setStreamMode(String streamMode) {
        this.streamMode = streamMode;
    }

    public String getRadioType() {
        return radioType;
    }

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(int bufferTime) {
        this.bufferTime = bufferTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public String getEventStartTimestamp() {
        return eventStartTimestamp;
    }

    public void setEventStartTimestamp(String eventStartTimestamp) {
        this.eventStartTimestamp = eventStartTimestamp;
    }

    public Track getTrack() {
        return track;
    }

    /**
     * Stores the reference, not a copy, so later changes to the Track appear in the ping until it
     * is sent.
     */
    public void setTrack(Track track) {
        this.track = track;
    }
}
