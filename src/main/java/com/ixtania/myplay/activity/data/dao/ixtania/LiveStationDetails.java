/*
 * Describes a live station's programme with one recursive type: now_playing, next and details are
 * nested objects of this same class, each with its own name, title, subtitle and value. Gson
 * leaves a reference null when its key is missing, so a caller reading getNowPlaying().getTitle()
 * must check each level first.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * What a live station plays now and next.
 */
public class LiveStationDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String name;
    @Expose
    private String title;
    @Expose
    private String subtitle;
    @Expose
    private String value;
    @Expose
    @SerializedName("now_playing")
    private LiveStationDetails nowPlaying;
    @Expose
    private LiveStationDetails next;
    @Expose
    private LiveStationDetails details;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getValue() {
        return value;
    }

    public LiveStationDetails getNowPlaying() {
        return nowPlaying;
    }

    public LiveStationDetails getNext() {
        return next;
    }

    public LiveStationDetails getDetails() {
        return details;
    }
}
