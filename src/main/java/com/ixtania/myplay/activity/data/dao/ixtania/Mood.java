/*
 * Holds one mood as the server sends it: a numeric id, a name, an image url and a color string. It
 * has no setters, so the values stay as constructed or decoded.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A mood of the discover screen.
 */
public class Mood implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * The color text exactly as sent; this class never parses it.
     */
    @Expose
    private String color;

    /**
     * Lets code build a mood directly with all four values.
     */
    public Mood(int id, String name, String imageUrl, String color) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getColor() {
        return color;
    }
}
