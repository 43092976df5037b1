/*
 * Holds one keyword of a search suggestion, with its type and image url, read by Gson from JSON
 * (image_url maps to imageUrl) or built through the constructor.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A keyword of a search suggestion.
 */
public class keywordlist implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String keyword;
    /**
     * Kept as the raw string sent; this class gives it no meaning.
     */
    @Expose
    private String type;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    public keywordlist(String keyword, String type, String imageUrl) {
        this.keyword = keyword;
        this.type = type;
        this.imageUrl = imageUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
