/*
 * Holds one language name and the genre names under it, as one entry of a categories response.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A language's genres.
 */
public class MusicCategoryGenre implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String language;
    /**
     * Genre names exactly as sent; the list is null if the JSON has no "genres".
     */
    @Expose
    private List<String> genres;

    public String getLanguage() {
        return language;
    }

    public List<String> getGenres() {
        return genres;
    }
}
