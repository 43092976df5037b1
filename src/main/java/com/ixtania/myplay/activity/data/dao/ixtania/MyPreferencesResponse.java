/*
 * Adds the user's music and video preferences to the shared base response. Each preference is kept
 * as one string, as the server sends it.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The user's music and video preferences.
 */
public class MyPreferencesResponse extends BaseIxtaniaResponse {

    private static final long serialVersionUID = 1L;

    /**
     * One string, not a list; it is null when the key is missing.
     */
    @Expose
    @SerializedName("music_preferences")
    private String musicPreferences;
    @Expose
    @SerializedName("video_preferences")
    private String videoPreferences;

    public String getMusicPreferences() {
        return musicPreferences;
    }

    public String getVideoPreferences() {
        return videoPreferences;
    }
}
