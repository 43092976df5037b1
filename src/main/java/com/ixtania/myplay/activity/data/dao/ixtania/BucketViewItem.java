/*
 * Holds one bucket as the "more" screens read it from JSON: a display title, a bucket name and two
 * lists of tiles.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A bucket as the "more" screens show it.
 */
public class BucketViewItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String title;
    @Expose
    @SerializedName("bucket_name")
    private String bucketName;
    /**
     * The contents and items lists are filled from their own JSON keys, and nothing here merges
     * them. A reader uses whichever list the reply filled, and either may be null.
     */
    @Expose
    private List<HomeListingContent> contents;
    @Expose
    private List<HomeListingContent> items;

    public String getTitle() {
        return title;
    }

    public String getBucketName() {
        return bucketName;
    }

    public List<HomeListingContent> getContents() {
        return contents;
    }

    public List<HomeListingContent> getItems() {
        return items;
    }
}
