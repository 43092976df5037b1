/*
 * Carries the paging position of a block of discover results as three ints fixed at construction;
 * with no setters, the values come from Gson or the constructor.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Where a page of discover results sits: its start, its length and the total.
 */
public class DiscoverSearchResultIndexer implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All three are primitive ints, so any of them missing from the JSON reads 0.
     */
    @Expose
    @SerializedName("start_index")
    private int startIndex;
    @Expose
    private int length;
    @Expose
    private int total;

    public DiscoverSearchResultIndexer(int startIndex, int length, int total) {
        this.startIndex = startIndex;
        this.length = length;
        this.total = total;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getLength() {
        return length;
    }

    public int getTotal() {
        return total;
    }
}
