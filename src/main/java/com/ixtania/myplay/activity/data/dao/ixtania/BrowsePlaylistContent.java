/*
 * Holds one browse row of up to three HomeListingContent tiles, filled from JSON or through the
 * setters. A short row leaves its later slots null, and setSource passes one source tag down to
 * every tile that is present.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A row of up to three browse tiles.
 */
public class BrowsePlaylistContent implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private HomeListingContent first;
    @Expose
    private HomeListingContent second;
    @Expose
    private HomeListingContent third;

    public HomeListingContent getFirst() {
        return first;
    }

    /**
     * A tile set after setSource is not tagged, so call setSource again afterwards if the new tile
     * must carry the source.
     */
    public void setFirst(HomeListingContent first) {
        this.first = first;
    }

    public HomeListingContent getSecond() {
        return second;
    }

    public void setSecond(HomeListingContent second) {
        this.second = second;
    }

    public HomeListingContent getThird() {
        return third;
    }

    public void setThird(HomeListingContent third) {
        this.third = third;
    }

    /** Tags every playlist of the row with the screen it is shown on. */
    public void setSource(String source) {
        // Each slot is checked on its own because a row may lack its second or third tile. A row
        // with no tiles is left unchanged.
        if (first != null) {
            first.setSource(source);
        }
        if (second != null) {
            second.setSource(source);
        }
        if (third != null) {
            third.setSource(source);
        }
    }
}
