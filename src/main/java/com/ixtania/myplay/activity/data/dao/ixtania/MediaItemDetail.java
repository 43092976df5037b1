/*
 * Holds one row of a details screen as Gson reads it: a title, an id, two detail strings, two
 * MediaItem slots with their list positions, a row position, a MediaType and a show-more flag.
 * Setters let a screen build or change a row after parsing; the id, the two detail strings and the
 * row position have getters only.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A row of two items of a details screen, with their positions.
 */
public class MediaItemDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String title;
    @Expose
    @SerializedName("detail_id")
    private String detailId;
    @Expose
    @SerializedName("primary_detail")
    private String primaryDetail;
    @Expose
    @SerializedName("secondary_detail")
    private String secondaryDetail;
    /**
     * Each item is a full MediaItem parsed with its own keys, so its equality follows MediaItem's
     * rule of id plus mapped type.
     */
    @Expose
    @SerializedName("first_item")
    private MediaItem firstItem;
    @Expose
    @SerializedName("second_item")
    private MediaItem secondItem;
    @Expose
    @SerializedName("first_position")
    private int firstPosition;
    @Expose
    @SerializedName("second_position")
    private int secondPosition;
    /**
     * The row's own position, kept apart from the two items' positions, with no setter.
     */
    @Expose
    private int position;
    /**
     * Unlike MediaItem's type string, Gson turns this key straight into the enum; under Gson's
     * usual enum handling a value naming no constant leaves it null rather than TRACK.
     */
    @Expose
    @SerializedName("media_type")
    private MediaType mediaType;
    @Expose
    @SerializedName("show_more")
    private boolean showMore;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getPrimaryDetail() {
        return primaryDetail;
    }

    public String getSecondaryDetail() {
        return secondaryDetail;
    }

    public MediaItem getFirstItem() {
        return firstItem;
    }

    public void setFirstItem(MediaItem firstItem) {
        this.firstItem = firstItem;
    }

    public MediaItem getSecondItem() {
        return secondItem;
    }

    public void setSecondItem(MediaItem secondItem) {
        this.secondItem = secondItem;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public int getSecondPosition() {
        return secondPosition;
    }

    public void setSecondPosition(int secondPosition) {
        this.secondPosition = secondPosition;
    }

    public int getPosition() {
        return position;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
