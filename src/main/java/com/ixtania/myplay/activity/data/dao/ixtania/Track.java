package com.ixtania.myplay.activity.data.dao.ixtania;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A song (or episode) in the play queue. It carries the listing item it was started from
 * ({@link #getMediaItem()}), the object it came with ({@link #getSourceItem()}) and, once fetched, its
 * {@link MediaTrackDetails} in {@link #details}. A track is the same track as another when their
 * ids are the same.
 */
public class Track implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Content type id of podcast episodes. */
    public static final String CONTENT_TYPE_PODCAST = "110";

    private long id;
    private String title;
    private String albumName;
    private String artistName;
    private String imageUrl;
    private String bigImageUrl;
    private Map<String, List<String>> images;
    private long albumId;
    private long artistId;
    private String contentTypeId;
    private String category;
    private String language;
    private String singers;

    private String sourcePage;
    private String source = "";
    private String sourcePath;
    private String sourceTag;
    private String playingSection;
    private String sectionName;
    private String parentTitle;
    private String extraInfo;
    private String recommendationSource;
    private String downloadSource;
    private String mediaPath;
    private String tags;
    private String contentTag;
    private String collectionName;
    private String adText;
    private String sourceLink;
    private String bucketName;
    private int playingSourceType;
    private boolean standalone;
    private String mediaUri;
    private int sourcePosition;
    private int sourceType;
    private boolean local;
    private boolean cached;
    private boolean favorite;
    private boolean topArtistRadio;
    private MediaType mediaType;
    private ArrayList<String> sourceList;
    /** The name of the source the track was started from, and the host of a podcast episode (analytics). */
    private String sourceName;
    private String podcastHost;
    /** The listing item the track was started from; after a reload of the saved queue it is a map. */
    private Object mediaItem;
    /** The object the track was started from (a MediaItem, a playlist ...). */
    private Object sourceItem;

    /** The screen section (and sub section) the track was started from, for analytics. */
    public String sourcesection;
    public String subsourcesection;

    /** The track's details, once fetched. */
    public MediaTrackDetails details;

    public Track(long id, String title, String albumName, String artistName, String imageUrl,
                 String bigImageUrl, Map<String, List<String>> images, long albumId, String sourceSection) {
        this.id = id;
        this.title = title;
        this.albumName = albumName;
        this.artistName = artistName;
        this.imageUrl = imageUrl;
        this.bigImageUrl = bigImageUrl;
        this.images = images;
        this.albumId = albumId;
        this.sourcesection = sourceSection;
    }

    /** A track that only carries its section until its details are set (cache-state broadcasts). */
    public Track(String sourceSection) {
        this.sourcesection = sourceSection;
    }

    /** A track of a user playlist, from its entry; the playlist is the object it came with. */
    public Track(com.ixtania.myplay.activity.playlist.PlaylistItemCM item,
                 com.ixtania.myplay.activity.playlist.PlaylistCM playlist) {
        this.id = item.getTrackId();
        this.title = item.getTitle();
        this.sourceItem = playlist;
    }

    /** The description of the album or playlist the track is played from. */
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The tag of the search result the track was started from (e.g. a top result), for analytics. */
    private String searchTag;

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    /** 1 when the track was started from search results (analytics). */
    private int searchState;

    public void setSearchState(int searchState) {
        this.searchState = searchState;
    }

    /** The track as the server sent it, in JSON (a user playlist's entry). */
    private String trackInfo;

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

    /** A copy that shares no lists with this track; the details and the items are shared. */
    public Track copy() {
        Track copy = new Track(id, title, albumName, artistName, imageUrl, bigImageUrl,
                images != null ? new HashMap<>(images) : null, albumId, sourcesection);
        copy.artistId = artistId;
        copy.contentTypeId = contentTypeId;
        copy.category = category;
        copy.language = language;
        copy.singers = singers;
        copy.subsourcesection = subsourcesection;
        copy.sourcePage = sourcePage;
        copy.source = source;
        copy.sourcePath = sourcePath;
        copy.sourceTag = sourceTag;
        copy.playingSection = playingSection;
        copy.sectionName = sectionName;
        copy.parentTitle = parentTitle;
        copy.extraInfo = extraInfo;
        copy.recommendationSource = recommendationSource;
        copy.downloadSource = downloadSource;
        copy.mediaPath = mediaPath;
        copy.tags = tags;
        copy.contentTag = contentTag;
        copy.collectionName = collectionName;
        copy.adText = adText;
        copy.sourceLink = sourceLink;
        copy.bucketName = bucketName;
        copy.playingSourceType = playingSourceType;
        copy.standalone = standalone;
        copy.mediaUri = mediaUri;
        copy.sourcePosition = sourcePosition;
        copy.sourceType = sourceType;
        copy.local = local;
        copy.cached = cached;
        copy.favorite = favorite;
        copy.topArtistRadio = topArtistRadio;
        copy.mediaType = mediaType;
        copy.sourceList = sourceList != null ? new ArrayList<>(sourceList) : null;
        copy.mediaItem = mediaItem;
        copy.sourceItem = sourceItem;
        copy.details = details;
        copy.sourceId = sourceId;
        copy.description = description;
        copy.searchTag = searchTag;
        copy.searchState = searchState;
        copy.trackInfo = trackInfo;
        copy.sourceName = sourceName;
        copy.podcastHost = podcastHost;
        return copy;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public Map<String, List<String>> getImages() {
        return images;
    }

    public void setImages(Map<String, List<String>> images) {
        this.images = images;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getArtistId() {
        return artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    /** The content type id; "110" marks a podcast episode. */
    public String getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(String contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    /** True when the track has no images of its own; its single image then stands in. */
    public boolean usesPlaceholderArtwork() {
        return images == null || images.isEmpty();
    }

    public String getPlaceholderImageUrl() {
        return imageUrl;
    }

    /** The large image of a podcast episode, else its image. */
    public String getPodcastImageUrl() {
        return bigImageUrl != null && !bigImageUrl.isEmpty() ? bigImageUrl : imageUrl;
    }

    public boolean isPodcast() {
        return CONTENT_TYPE_PODCAST.equals(contentTypeId);
    }

    /** A music track: anything but a podcast episode (as AppUtils.toMediaItem tells MUSIC from PODCAST). */
    public boolean isMusicTrack() {
        return !isPodcast();
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSingers() {
        return singers;
    }

    public void setSingers(String singers) {
        this.singers = singers;
    }

    public String getSourceSection() {
        return sourcesection;
    }

    public void setSourceSection(String sourceSection) {
        this.sourcesection = sourceSection;
    }

    public String getSubSourceSection() {
        return subsourcesection;
    }

    public void setSubSourceSection(String subSourceSection) {
        this.subsourcesection = subSourceSection;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** The analytics path of screens the track was started from. */
    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getPlayingSection() {
        return playingSection;
    }

    public void setPlayingSection(String playingSection) {
        this.playingSection = playingSection;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getRecommendationSource() {
        return recommendationSource;
    }

    public void setRecommendationSource(String recommendationSource) {
        this.recommendationSource = recommendationSource;
    }

    public String getDownloadSource() {
        return downloadSource;
    }

    public void setDownloadSource(String downloadSource) {
        this.downloadSource = downloadSource;
    }

    /** The file of a local (on-device) track. */
    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    /** The uri the player and the media session use for the track. */
    public String getMediaUri() {
        return mediaUri;
    }

    public void setMediaUri(String mediaUri) {
        this.mediaUri = mediaUri;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /** The id of the collection (album, playlist) the track is played from, for analytics. */
    private String sourceId;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getContentTag() {
        return contentTag;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    /** The name of the album or playlist the track is played from. */
    public String getCollectionName() {
        return collectionName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getPodcastHost() {
        return podcastHost;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    /** The text an ad track shows in place of its title. */
    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    /** The link of the source, the fallback when {@link #getSource()} is empty. */
    public String getSourceLink() {
        return sourceLink;
    }

    public void setSourceLink(String sourceLink) {
        this.sourceLink = sourceLink;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getPlayingSourceType() {
        return playingSourceType;
    }

    public void setPlayingSourceType(int playingSourceType) {
        this.playingSourceType = playingSourceType;
    }

    /** Played on its own, outside any album or playlist. */
    public boolean isStandalone() {
        return standalone;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public int getSourcePosition() {
        return sourcePosition;
    }

    public void setSourcePosition(int sourcePosition) {
        this.sourcePosition = sourcePosition;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isTopArtistRadio() {
        return topArtistRadio;
    }

    public void setTopArtistRadio(boolean topArtistRadio) {
        this.topArtistRadio = topArtistRadio;
    }

    /** A track can be played when it has an id, or a file of its own. */
    public boolean isPlayable() {
        return id > 0 || (local && !TextUtils.isEmpty(mediaPath));
    }

    /** The media type of the item the track was started from. */
    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public ArrayList<String> getSourceList() {
        return sourceList;
    }

    public void setSourceList(ArrayList<String> sourceList) {
        this.sourceList = sourceList;
    }

    public Object getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public Object getSourceItem() {
        return sourceItem;
    }

    public void setSourceItem(Object sourceItem) {
        this.sourceItem = sourceItem;
    }

    /**
     * The media type of the item the track was played from (the artist of an artist radio);
     * null when that item is unknown.
     */
    public MediaType getSourceMediaType() {
        return sourceItem instanceof MediaItem ? ((MediaItem) sourceItem).getMediaType() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof Track && ((Track) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
