/*
 * Models a single tile of a listing bucket, read from JSON by Gson and passed around as a
 * Serializable. Tiles nest: items, videos and bucketItems hold child tiles of this same class, so
 * a tile can carry a row of its own. Fields without @Expose, such as contentList, the source
 * fields and position, start empty and are filled in through setters. merge() combines two partial
 * copies of a tile by filling gaps in the first from the second.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * One tile of a bucket: an album, playlist, artist, video, radio or podcast. "content_type" is the
 * server's code for it ("1", "21", "109" video, "110" podcast, "playlist", ...).
 */
public class HomeListingContent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive id reads 0 when the JSON has none, and 0 is the value merge() treats as missing.
     */
    @Expose
    private long id;
    @Expose
    private String title;
    @Expose
    private String subtitle;
    @Expose
    @SerializedName("content_type")
    private String contentType;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("video_url")
    private String videoUrl;
    @Expose
    private String color;
    @Expose
    @SerializedName("background_color")
    private String backgroundColor;
    @Expose
    private String info;
    @Expose
    private String category;
    @Expose
    private String section;
    @Expose
    private String genre;
    @Expose
    @SerializedName("genre_id")
    private String genreId;
    @Expose
    @SerializedName("browse_id")
    private String browseId;
    @Expose
    @SerializedName("browse_category")
    private String browseCategory;
    @Expose
    @SerializedName("artist_name")
    private String artistName;
    @Expose
    @SerializedName("analytics_title")
    private String analyticsTitle;
    @Expose
    private String type;
    @Expose
    @SerializedName("bucket_type")
    private String bucketType;
    @Expose
    @SerializedName("extra_info")
    private String extraInfo;
    @Expose
    @SerializedName("banner_url")
    private String bannerUrl;
    @Expose
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    /**
     * These ints default to 0 when absent, so a missing follow_status, track_count, favorite or
     * status cannot be told apart from a sent 0.
     */
    @Expose
    @SerializedName("follow_status")
    private int followStatus;
    /**
     * Unlike trackCount, the video count is kept as a string and stays null when the JSON has
     * none.
     */
    @Expose
    @SerializedName("video_count")
    private String videoCount;
    @Expose
    @SerializedName("track_count")
    private int trackCount;
    @Expose
    private int favorite;
    @Expose
    private int status;
    /**
     * Child tiles for nested rows; items and videos are lists merge() can fill from the second
     * tile, while bucketItems is never merged.
     */
    @Expose
    private List<HomeListingContent> items;
    @Expose
    private List<HomeListingContent> videos;
    @Expose
    @SerializedName("bucket_items")
    private List<HomeListingContent> bucketItems;
    /**
     * Not exposed, so Gson leaves it null; only setContentList gives it a value.
     */
    private List<HomeListingContent> contentList;
    @Expose
    @SerializedName("subtitle_start")
    private String subtitleStart;
    @Expose
    @SerializedName("subtitle_end")
    private String subtitleEnd;
    @Expose
    @SerializedName("bucket_name")
    private String bucketName;
    @Expose
    @SerializedName("parent_id")
    private String parentId;
    @Expose
    @SerializedName("parent_name")
    private String parentName;
    @Expose
    private String link;
    @Expose
    private String audience;
    @Expose
    @SerializedName("listing_type")
    private String listingType;
    @Expose
    private String description;
    /**
     * Not exposed: these context strings and position stay null or 0 until their setters are
     * called.
     */
    private String source;
    private String sourcePage;
    private String sourceSection;
    private String sourceTag;
    private String sourceTitle;
    private String subSection;
    private String sectionKey;
    private String sectionType;
    private String screenName;
    private int position;

    /** The first tile with any field the second lacks taken from the second. */
    public static HomeListingContent merge(HomeListingContent first, HomeListingContent second) {
        // With either side null the other is returned as it is, so merge(null, null) gives null.
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        // The first tile is changed in place and returned, so anyone else holding it sees the
        // filled fields. Id counts as missing only at 0: a first id of 5 keeps 5 even when the
        // second has 9.
        if (first.id == 0) first.id = second.id;
        // Only the title also treats an empty string as missing: a first title "" takes the
        // second's "Jazz", while a first subtitle "" is kept because the other checks look only
        // for null.
        if (first.title == null || first.title.isEmpty()) first.title = second.title;
        if (first.subtitle == null) first.subtitle = second.subtitle;
        if (first.contentType == null) first.contentType = second.contentType;
        if (first.imageUrl == null) first.imageUrl = second.imageUrl;
        if (first.category == null) first.category = second.category;
        // Lists are taken by reference, so after a merge both tiles share the second's items and
        // videos lists.
        if (first.items == null) first.items = second.items;
        if (first.videos == null) first.videos = second.videos;
        // Fields not checked here, such as genre, section, the colours or the source fields, keep
        // whatever the first tile has.
        if (first.videoCount == null) first.videoCount = second.videoCount;
        return first;
    }

    public long getId() {
        return id;
    }

    /**
     * Setters on exposed fields overwrite what Gson read, so a later merge() sees the new value
     * rather than the sent one.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getColor() {
        return color;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getInfo() {
        return info;
    }

    public String getCategory() {
        return category;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getGenreId() {
        return genreId;
    }

    public String getBrowseId() {
        return browseId;
    }

    public String getBrowseCategory() {
        return browseCategory;
    }

    public void setBrowseCategory(String browseCategory) {
        this.browseCategory = browseCategory;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAnalyticsTitle() {
        return analyticsTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBucketType() {
        return bucketType;
    }

    public void setBucketType(String bucketType) {
        this.bucketType = bucketType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<HomeListingContent> getItems() {
        return items;
    }

    public List<HomeListingContent> getVideos() {
        return videos;
    }

    public List<HomeListingContent> getBucketItems() {
        return bucketItems;
    }

    public void setBucketItems(List<HomeListingContent> bucketItems) {
        this.bucketItems = bucketItems;
    }

    /** The neighbouring contents of the list this content was opened from (for paging). */
    public List<HomeListingContent> getContentList() {
        return contentList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getContentList.
     */
    public void setContentList(List<HomeListingContent> contentList) {
        this.contentList = contentList;
    }

    public String getSubtitleStart() {
        return subtitleStart;
    }

    public String getSubtitleEnd() {
        return subtitleEnd;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getLink() {
        return link;
    }

    public String getAudience() {
        return audience;
    }

    public String getListingType() {
        return listingType;
    }

    public void setListingType(String listingType) {
        this.listingType = listingType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getSourceSection() {
        return sourceSection;
    }

    public void setSourceSection(String sourceSection) {
        this.sourceSection = sourceSection;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public String getSubSection() {
        return subSection;
    }

    public void setSubSection(String subSection) {
        this.subSection = subSection;
    }

    public String getSectionKey() {
        return sectionKey;
    }

    public void setSectionKey(String sectionKey) {
        this.sectionKey = sectionKey;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Reads 0 until setPosition is called, since the position is never part of the JSON.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
