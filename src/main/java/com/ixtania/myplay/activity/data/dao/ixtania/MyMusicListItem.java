package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A row of My Music: an offline item, a header or an ad. The view type says which; the key is
 * the row's title, or the ad unit id of an ad row.
 */
public class MyMusicListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("offline_item")
    private MyMusicOfflineItem offlineItem;
    @Expose
    @SerializedName("view_type")
    private int viewType;
    @Expose
    private String key;

    public MyMusicListItem(MyMusicOfflineItem offlineItem, int viewType, String key) {
        this.offlineItem = offlineItem;
        this.viewType = viewType;
        this.key = key;
    }

    /** The ad unit id of an ad row. */
    public String getAdUnitId() {
        return key;
    }

    public MyMusicOfflineItem getOfflineItem() {
        return offlineItem;
    }

    public int getViewType() {
        return viewType;
    }

    public String getKey() {
        return key;
    }
}
