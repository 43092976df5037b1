/*
 * Holds the list of category names together with a separate list of genre groups, both decoded
 * from JSON. Each group names its own language, so it carries its key with it.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The music categories (the language names), and the genres of each language.
 */
public class MusicCategoriesResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the JSON has no "categories", so callers check before iterating.
     */
    @Expose
    private List<String> categories;
    /**
     * Each entry pairs a language with its genres; the list can be null when "genre_list" is
     * absent.
     */
    @Expose
    @SerializedName("genre_list")
    private List<MusicCategoryGenre> genreList;

    public List<String> getCategories() {
        return categories;
    }

    public List<MusicCategoryGenre> getGenreList() {
        return genreList;
    }
}
