/*
 * Holds one offline row: the media item it shows plus the title and subtitle text for display.
 * showLimitInfo and needToShowSubscribeButton are row display flags that start false. The first
 * has an exposed JSON key and a setter; the second is a public field with no @Expose.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A row of the offline part of My Music: an item with its title and subtitle.
 */
public class MyMusicOfflineItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("media_item")
    private MediaItem mediaItem;
    @Expose
    private String title;
    @Expose
    private String subtitle;
    /**
     * The only exposed field with a setter, so code can switch the limit notice on after the row
     * is built.
     */
    @Expose
    @SerializedName("show_limit_info")
    private boolean showLimitInfo;

    /** Whether the row shows the subscribe button. */
    public boolean needToShowSubscribeButton;

    /**
     * Leaves both display flags false; callers set them afterwards when a row needs them.
     */
    public MyMusicOfflineItem(MediaItem mediaItem, String title, String subtitle) {
        this.mediaItem = mediaItem;
        this.title = title;
        this.subtitle = subtitle;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isShowLimitInfo() {
        return showLimitInfo;
    }

    public void setShowLimitInfo(boolean showLimitInfo) {
        this.showLimitInfo = showLimitInfo;
    }
}
