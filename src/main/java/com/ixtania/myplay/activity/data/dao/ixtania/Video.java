/*
 * Holds a stream's urls, format and size as Gson reads them from snake_case JSON keys, or as built
 * through the constructor. The constructor sets only the stream url, format, expiry, width,
 * height, bitrate and duration, so fallbackUrl, adUrl and licenseUrl stay null on that path. Every
 * other method is a plain getter.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The stream of a video or TV channel: its url, a fallback url, and the ad to play before it.
 */
public class Video implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The url to play first; fallbackUrl holds the alternative.
     */
    @Expose
    @SerializedName("stream_url")
    private String streamUrl;
    /**
     * Only filled from JSON; the constructor leaves it null, so callers handle a missing fallback.
     */
    @Expose
    @SerializedName("fallback_url")
    private String fallbackUrl;
    @Expose
    @SerializedName("ad_url")
    private String adUrl;
    /**
     * Null when the JSON has no license_url key or the object came from the constructor.
     */
    @Expose
    @SerializedName("license_url")
    private String licenseUrl;
    @Expose
    @SerializedName("content_format")
    private String contentFormat;
    @Expose
    private int expiry;
    @Expose
    private int width;
    @Expose
    private int height;
    @Expose
    private int bitrate;
    @Expose
    private int duration;

    /**
     * Takes no fallback, ad or license url, so an object built here reports null for all three.
     */
    public Video(String streamUrl, int expiry, String contentFormat, int width, int height, int bitrate, int duration) {
        this.streamUrl = streamUrl;
        this.expiry = expiry;
        this.contentFormat = contentFormat;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.duration = duration;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public String getContentFormat() {
        return contentFormat;
    }

    public int getExpiry() {
        return expiry;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getDuration() {
        return duration;
    }
}
