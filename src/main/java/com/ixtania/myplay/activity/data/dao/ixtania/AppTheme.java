/*
 * Holds one app theme read from JSON through Gson: a name and the dark and light background image
 * URLs. It has getters only, so the values come from the server reply.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A theme of the app: the backgrounds of its dark and light modes.
 */
public class AppTheme implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String name;
    /**
     * Read from the JSON key dark_image_url; the light URL below maps from light_image_url the
     * same way.
     */
    @Expose
    @SerializedName("dark_image_url")
    private String darkImageUrl;
    @Expose
    @SerializedName("light_image_url")
    private String lightImageUrl;

    public String getName() {
        return name;
    }

    public String getDarkImageUrl() {
        return darkImageUrl;
    }

    public String getLightImageUrl() {
        return lightImageUrl;
    }
}
