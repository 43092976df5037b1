/*
 * Holds a song's lyrics text as Gson reads it from the JSON key lyrics; the getter returns null
 * when that key is missing.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A song's lyrics.
 */
public class TrackLyrics implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String lyrics;

    public String getLyrics() {
        return lyrics;
    }
}
