/*
 * Models one bucket of a listing screen, read by Gson, with some fields set afterwards in code.
 * Its tiles sit in contents, items and secondaryContents, and isEmptyListing looks only at the
 * first two. getViewType picks the row layout by taking the server's view_type first and otherwise
 * looking type, id and typeName up in a fixed table, so rows built in code can get a layout from
 * their id or typeName alone. The ad and display flags and contentList are not exposed and change
 * only through setters.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A bucket of a listing screen: a titled row of contents. "type" is the bucket's server code
 * ("22", "playlist", "carousel", ...).
 */
public class HomeListingData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Static and filled once in the static block, then only read. Keys are exact strings, so
     * "Carousel" or " carousel" find nothing.
     */
    private static final Map<String, Integer> ROW_TYPES = new HashMap<String, Integer>();

    static {
        ROW_TYPES.put("carousel", 1);
        ROW_TYPES.put("promo_unit", 2);
        ROW_TYPES.put("recently_played", 3);
        ROW_TYPES.put("banner_ad", 4);
        ROW_TYPES.put("brand_hub", 12);
    }

    @Expose
    private String id;
    @Expose
    private String type;
    @Expose
    private String title;
    /**
     * Not read from JSON; typeName is the last key getViewType tries when type and id match
     * nothing.
     */
    private String typeName;
    @Expose
    @SerializedName("section_id")
    private String sectionId;
    @Expose
    @SerializedName("section_tag")
    private String sectionTag;
    @Expose
    @SerializedName("section_title")
    private String sectionTitle;
    @Expose
    private String section;
    @Expose
    @SerializedName("listing_id")
    private String listingId;
    @Expose
    @SerializedName("listing_type")
    private String listingType;
    @Expose
    @SerializedName("media_id")
    private String mediaId;
    @Expose
    @SerializedName("media_type")
    private String mediaType;
    @Expose
    @SerializedName("bucket_type")
    private String bucketType;
    @Expose
    @SerializedName("bucket_id")
    private String bucketId;
    private String key;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    private String adUnitKey;
    /**
     * A primitive int, so a missing view_type reads 0, which getViewType takes as not sent.
     */
    @Expose
    @SerializedName("view_type")
    private int viewType;
    @Expose
    private boolean recommended;
    @Expose
    @SerializedName("more_hidden")
    private boolean moreHidden;
    @Expose
    private List<HomeListingContent> contents;
    @Expose
    private List<HomeListingContent> items;
    @Expose
    @SerializedName("secondary_contents")
    private List<HomeListingContent> secondaryContents;
    /**
     * Not exposed: these flags stay false and contentList stays null until their setters are
     * called.
     */
    private boolean adEnabled;
    private boolean ad;
    private boolean adVisible;
    private boolean first;
    private boolean highlighted;
    private List<MediaItem> contentList;

    /** A bucket with a title shows a header row. */
    public boolean hasTitle() {
        // Trims first, so a title of "   " counts as none, as does null.
        return title != null && title.trim().length() > 0;
    }

    /** A recommended bucket that shows its header. */
    public boolean isRecommendedWithTitle() {
        return recommended && hasTitle();
    }

    /** A bucket with nothing to show: no contents and no items. */
    public boolean isEmptyListing() {
        // True only when both lists are null or empty; secondaryContents are not checked, so a
        // bucket holding only secondary contents still counts as empty.
        return (contents == null || contents.isEmpty()) && (items == null || items.isEmpty());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionTag() {
        return sectionTag;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getSection() {
        return section;
    }

    public String getListingId() {
        return listingId;
    }

    public String getListingType() {
        return listingType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getBucketType() {
        return bucketType;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAdUnitKey() {
        return adUnitKey;
    }

    public void setAdUnitKey(String adUnitKey) {
        this.adUnitKey = adUnitKey;
    }

    /**
     * The row layout of the bucket: the server's view_type when it sends one, else the one its
     * type (or, for the rows the adapters add themselves, its id or type name) stands for: 1 carousel, 2 promo
     * unit, 3 recently played, 4 banner ad, 12 brand hub; 0 is a plain row of contents.
     */
    public int getViewType() {
        // A sent view_type wins over the table, but because 0 means not sent, a value of 0 cannot
        // override a type the table lists.
        if (viewType != 0) {
            return viewType;
        }
        // HashMap allows a null key, so a null type, id or typeName just finds nothing. Example:
        // type "22" misses, then id "recently_played" matches and gives 3.
        Integer rowType = ROW_TYPES.get(type);
        if (rowType == null) {
            rowType = ROW_TYPES.get(id);
        }
        if (rowType == null) {
            rowType = ROW_TYPES.get(typeName);
        }
        // When no key matched, 0 is returned, meaning a plain row of contents.
        return rowType == null ? 0 : rowType;
    }

    public void setViewType(int viewType) {
        // Setting 0 here hands the choice back to the table lookup in getViewType.
        this.viewType = viewType;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public boolean isMoreHidden() {
        return moreHidden;
    }

    public List<HomeListingContent> getContents() {
        return contents;
    }

    public void setContents(List<HomeListingContent> contents) {
        this.contents = contents;
    }

    public List<HomeListingContent> getItems() {
        return items;
    }

    public void setItems(List<HomeListingContent> items) {
        this.items = items;
    }

    public List<HomeListingContent> getSecondaryContents() {
        return secondaryContents;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public boolean isAdVisible() {
        return adVisible;
    }

    public void setAdVisible(boolean adVisible) {
        this.adVisible = adVisible;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public List<MediaItem> getContentList() {
        return contentList;
    }

    public void setContentList(List<MediaItem> contentList) {
        this.contentList = contentList;
    }
}
