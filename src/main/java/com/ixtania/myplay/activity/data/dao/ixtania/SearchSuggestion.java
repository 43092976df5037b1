/*
 * Holds one search suggestion as Gson reads it from JSON: a title and the keywordlist entries
 * under it. Both fields are exposed to Gson and read back only through getters.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A search suggestion with its keywords.
 */
public class SearchSuggestion implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String title;
    /**
     * Gson leaves this null when the JSON has no keywords key, so callers check it before
     * iterating.
     */
    @Expose
    private List<keywordlist> keywords;

    public String getTitle() {
        return title;
    }

    public List<keywordlist> getKeywords() {
        return keywords;
    }
}
