package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A row of two recommended browse tiles.
 */
public class BrowseRecommendedPlaylist implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private HomeListingContent first;
    @Expose
    private HomeListingContent second;

    public HomeListingContent getFirst() {
        return first;
    }

    public void setFirst(HomeListingContent first) {
        this.first = first;
    }

    public HomeListingContent getSecond() {
        return second;
    }

    public void setSecond(HomeListingContent second) {
        this.second = second;
    }

    /** Tags every playlist of the row with the screen it is shown on. */
    public void setSource(String source) {
        if (first != null) {
            first.setSource(source);
        }
        if (second != null) {
            second.setSource(source);
        }
    }
}
