/*
 * Holds one listing entry as Gson reads it from the server's JSON, plus client-side state that
 * screens and the player attach afterwards: where it was opened from, its playlist context, flags
 * and cache state. The raw type string stays as given; getMediaType turns it into a MediaType on
 * every call, and equals, hashCode, toString, isVideo and isPlaylist all go through that mapping,
 * so an item's identity is its id plus its mapped type. Extra constructors build items from a
 * podcast, a device playlist or a set's details by chaining to the ten-argument constructor,
 * leaving every unset field at its Java default. copy() makes a deep copy through Java
 * serialization, which is why everything an item references must be Serializable.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * One item of a listing: a song, album, playlist, artist, video, podcast or station. The server
 * gives its type as a string ("track", "album", ...); {@link #getMediaType()} maps it to
 * {@link MediaType}. Two items are the same item when their id and media type are the same.
 */
public class MediaItem implements Serializable {

    /**
     * Java serialization checks this value when reading; copy() writes and reads in the same
     * process, so there it always matches.
     */
    private static final long serialVersionUID = 1L;

    /** Playlist kinds kept in {@link #getPlaylistType()}. */
    public static final Integer USER_CREATE_PLAYLIST = 1;
    /**
     * Compare with getPlaylistType(); these are boxed Integers that unbox against the int field,
     * and the field's default 0 matches neither kind.
     */
    public static final Integer USER_OFFLINE_PLAYLIST = 2;

    /**
     * Server id under content_id; together with the mapped media type it is the whole of equals
     * and hashCode, so the same number under two different types names two different items.
     */
    @Expose
    @SerializedName("content_id")
    private long id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("album_name")
    private String albumName;
    @Expose
    @SerializedName("artist_name")
    private String artistName;
    @Expose
    @SerializedName("image")
    private String imageUrl;
    @Expose
    @SerializedName("big_image")
    private String bigImageUrl;
    @Expose
    @SerializedName("thumbnail")
    private String thumbnailUrl;
    /**
     * Kept as the raw string; nothing here checks it against MediaType, and getMediaType maps it
     * afresh on each call.
     */
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("content_type_id")
    private String typeId;
    /**
     * Read and written through getTrackCount and setTrackCount, not under its own name.
     */
    @Expose
    @SerializedName("songs_count")
    private int musicTrackCount;
    @Expose
    @SerializedName("videos_count")
    private int videoTrackCount;
    /**
     * Set from the source's getImages() by the podcast and set-details constructors; otherwise
     * null until parsed or set.
     */
    @Expose
    @SerializedName("images")
    private Map<String, List<String>> images;
    @Expose
    @SerializedName("album_id")
    private long albumId;
    @Expose
    @SerializedName("artist_id")
    private long artistId;
    @Expose
    @SerializedName("subtitle")
    private String subtitle;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("genre")
    private String genre;
    @Expose
    @SerializedName("singers")
    private String singers;
    @Expose
    @SerializedName("music_director")
    private String musicDirector;
    @Expose
    @SerializedName("cast")
    private String cast;
    @Expose
    @SerializedName("release_year")
    private String releaseYear;
    /**
     * Sorted by DateComparator; a missing key leaves it 0, which sorts before any positive time.
     */
    @Expose
    @SerializedName("release_date")
    private long releaseDate;
    @Expose
    @SerializedName("duration")
    private long duration;
    @Expose
    @SerializedName("track_number")
    private int trackNumber;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("tags")
    private String tags;
    @Expose
    @SerializedName("podcast_host")
    private String podcastHost;
    @Expose
    @SerializedName("parent_id")
    private long parentId;
    /**
     * An int taken straight from user_fav; isFavorite reads the separate favorite flag, and
     * neither setter touches the other field.
     */
    @Expose
    @SerializedName("user_fav")
    private int userFav;
    @Expose
    @SerializedName("extra_info")
    private String extraInfo;
    /**
     * Preferred by getArtworkUrl over imageUrl when it is non-null and non-empty.
     */
    @Expose
    @SerializedName("playlist_artwork")
    private String playlistArtwork;
    @Expose
    @SerializedName("permalink")
    private String permalink;

    /**
     * The fields from here on carry no Gson annotations; constructors and setters fill them with
     * the state screens attach, such as the source sections and playing flags.
     */
    private MediaContentType mediaContentType;
    private String sourceSection;
    private String subSourceSection;
    private String sourcePage;
    private String source;
    private String playingSection;
    private String recommendationSource;
    private String downloadSource;
    private String localFilePath;
    private int playlistType;
    private long streamedProgress;
    private boolean favorite;
    private boolean followed;
    private boolean showMore;
    private boolean local;
    /**
     * Holds Track objects; playlistItems below holds MediaItem entries instead, and the two lists
     * are set independently of each other.
     */
    private List<Track> tracks;
    private List<MediaItem> playlistItems;
    private String contentTag;
    private String collectionName;
    private String bucketType;
    private String sectionName;
    private boolean radio;
    private boolean artistRadio;
    private boolean standalone;
    private int playingSourceType;
    /**
     * Not filled by the MediaSetDetails constructor, which copies the details' fields onto the
     * item instead; setPlaylistDetails is what sets it.
     */
    private MediaSetDetails playlistDetails;
    /** The offline cache state, when the item was read from the cache; null when unknown. */
    private com.ixtania.myplay.activity.data.audiocaching.CacheStatus.CacheState cacheState;

    /** The screen (and sub screen) the item was opened from, for analytics. */
    public String screensource;
    /**
     * Public like screensource but with no accessor in this class, so callers read and write the
     * field directly.
     */
    public String subscreensource;
    /** The playlist (id and name) the item is played from, when a playlist page hands it on. */
    private String playlistId;
    private String playlistName;
    /** Whatever the screen attaches to the item (the item it came from, or its details). */
    public Object tag;
    /** Position of the item in the list it was opened from, for analytics. */
    private int sourcePosition;

    /**
     * Sets only the ten given fields; every other field keeps its Java default (0, false or null),
     * so videoTrackCount is 0, images is null and mediaContentType is null.
     */
    public MediaItem(long id, String title, String albumName, String artistName, String imageUrl,
                     String bigImageUrl, String type, int musicTrackCount, long albumId, String sourceSection) {
        this.id = id;
        this.title = title;
        this.albumName = albumName;
        this.artistName = artistName;
        this.imageUrl = imageUrl;
        this.bigImageUrl = bigImageUrl;
        this.type = type;
        this.musicTrackCount = musicTrackCount;
        this.albumId = albumId;
        this.sourceSection = sourceSection;
    }

    /**
     * Chains to the ten-argument constructor first, then adds the video count and the image map.
     */
    public MediaItem(long id, String title, String albumName, String artistName, String imageUrl,
                     String bigImageUrl, String type, int musicTrackCount, int videoTrackCount,
                     Map<String, List<String>> images, long albumId, String sourceSection) {
        this(id, title, albumName, artistName, imageUrl, bigImageUrl, type, musicTrackCount, albumId, sourceSection);
        this.videoTrackCount = videoTrackCount;
        this.images = images;
    }

    /** An item of the podcast's own kind, for the "similar podcasts" lists. */
    public MediaItem(Podcast podcast) {
        // Album name and big image become empty strings and the source section null; the track
        // count and album id are 0.
        this(podcast.getId(), podcast.getTitle(), "", podcast.getArtistName(), podcast.getImageUrl(), "",
                MediaType.PODCAST.toString(), 0, 0L, null);
        this.images = podcast.getImages();
        // Set after the chained call because the delegated constructor leaves mediaContentType
        // null.
        this.mediaContentType = MediaContentType.PODCAST;
    }

    /** The item a user playlist saved on the device stands for. */
    public MediaItem(com.ixtania.myplay.activity.playlist.PlaylistCM playlist) {
        // All image fields are empty strings, so getArtworkUrl returns "" for such an item:
        // playlistArtwork is null and it falls through to the empty imageUrl.
        this(playlist.getId(), playlist.getName(), "", "", "", "", MediaType.PLAYLIST.toString(),
                playlist.getTrackCount(), 0L, null);
    }

    /** The item an album or playlist page stands for. */
    public MediaItem(MediaSetDetails details) {
        // Passes the details' own type string and track count; albumId is 0 and sourceSection
        // null.
        this(details.getId(), details.getTitle(), details.getAlbumName(), details.getArtistName(),
                details.getImageUrl(), details.getBigImageUrl(), details.getType(), details.getTrackCount(), 0L, null);
        // These four fields are copied after the chained call because the delegated constructor
        // takes none of them.
        this.images = details.getImages();
        this.language = details.getLanguage();
        this.releaseYear = details.getReleaseYear();
        this.description = details.getDescription();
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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Map<String, List<String>> getImages() {
        return images;
    }

    public void setImages(Map<String, List<String>> images) {
        this.images = images;
    }

    /** The offline cache state the item was read with, or null when it must be looked up. */
    public com.ixtania.myplay.activity.data.audiocaching.CacheStatus.CacheState getCacheState() {
        return cacheState;
    }

    public MediaSetDetails getPlaylistDetails() {
        return playlistDetails;
    }

    /** The title of the page (artist) the item was opened from. */
    private String parentTitle;

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    /** The details of the playlist the item opens, when already known. */
    public void setPlaylistDetails(MediaSetDetails playlistDetails) {
        this.playlistDetails = playlistDetails;
    }

    /** The server's type string, as given. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The type string mapped to a {@link MediaType}; TRACK when it names no known type. */
    public MediaType getMediaType() {
        // Any type string the lookup returns null for yields TRACK, so such an item compares equal
        // to a track with the same id.
        MediaType mediaType = MediaType.getMediaItemByName(type);
        return mediaType != null ? mediaType : MediaType.TRACK;
    }

    public void setMediaType(MediaType mediaType) {
        // Stores the lower-cased toString of the constant, which getMediaType later maps back
        // through the same lookup; passing null stores a null type string.
        this.type = mediaType != null ? mediaType.toString().toLowerCase() : null;
    }

    public MediaContentType getMediaContentType() {
        return mediaContentType;
    }

    public void setMediaContentType(MediaContentType mediaContentType) {
        this.mediaContentType = mediaContentType;
    }

    /** The server's content type code ("109" video, "110" podcast episode, ...). */
    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getTrackCount() {
        return musicTrackCount;
    }

    public void setTrackCount(int trackCount) {
        this.musicTrackCount = trackCount;
    }

    public int getVideoCount() {
        return videoTrackCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoTrackCount = videoCount;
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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getSingers() {
        return singers;
    }

    public void setSingers(String singers) {
        this.singers = singers;
    }

    public String getMusicDirector() {
        return musicDirector;
    }

    public String getCast() {
        return cast;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    /** Release time in milliseconds; 0 when unknown. */
    public long getReleaseDate() {
        return releaseDate;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getTags() {
        return tags;
    }

    public String getPodcastHost() {
        return podcastHost;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getUserFav() {
        return userFav;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /** A copy of this item (serialized and read back), so the caller may change it freely. */
    public MediaItem copy() {
        // Serializes the whole object graph: tracks, playlistItems, playlistDetails, tag and the
        // rest are duplicated, so changes to the copy's lists and nested objects do not reach the
        // original.
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
            // Throws NotSerializableException, an IOException, when any reachable object, for
            // example whatever sits in tag, is not Serializable; the catch below turns that into
            // an IllegalStateException.
            out.writeObject(this);
            out.close();
            // readObject builds the new instance without running MediaItem's constructors; the
            // cast holds because the object written was this item.
            return (MediaItem) new java.io.ObjectInputStream(
                    new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (java.io.IOException | ClassNotFoundException e) {
            // Callers see no checked exceptions; a failed copy surfaces as this unchecked
            // exception with the cause attached.
            throw new IllegalStateException("MediaItem could not be copied", e);
        }
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The item's own artwork: the playlist artwork when it has one, else its image. */
    public String getArtworkUrl() {
        // Null and empty artwork both fall back: with playlistArtwork "" and imageUrl "a.jpg" the
        // result is "a.jpg", and the result is null when imageUrl is null too.
        return playlistArtwork != null && !playlistArtwork.isEmpty() ? playlistArtwork : imageUrl;
    }

    public String getPlaylistArtwork() {
        return playlistArtwork;
    }

    public String getPermalink() {
        return permalink;
    }

    public int getSourcePosition() {
        return sourcePosition;
    }

    /** The name of the source (e.g. the playlist) the item is played from, for analytics. */
    private String sourceName;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceSection() {
        return sourceSection;
    }

    public void setSourceSection(String sourceSection) {
        this.sourceSection = sourceSection;
    }

    public void setSubSourceSection(String subSourceSection) {
        this.subSourceSection = subSourceSection;
    }

    public String getSubSourceSection() {
        return subSourceSection;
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

    public String getScreenSource() {
        return screensource;
    }

    public void setScreenSource(String screenSource) {
        this.screensource = screenSource;
    }

    public String getPlayingSection() {
        return playingSection;
    }

    public void setPlayingSection(String playingSection) {
        this.playingSection = playingSection;
    }

    public void setRecommendationSource(String recommendationSource) {
        this.recommendationSource = recommendationSource;
    }

    public String getRecommendationSource() {
        return recommendationSource;
    }

    public void setDownloadSource(String downloadSource) {
        this.downloadSource = downloadSource;
    }

    public String getDownloadSource() {
        return downloadSource;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public int getPlaylistType() {
        return playlistType;
    }

    public void setPlaylistType(int playlistType) {
        this.playlistType = playlistType;
    }

    /** How much of a podcast episode was heard, in percent. */
    public long getStreamedProgress() {
        return streamedProgress;
    }

    public void setStreamedProgress(long streamedProgress) {
        this.streamedProgress = streamedProgress;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    /** The songs of a playlist item, when the listing gave them. */
    public List<MediaItem> getPlaylistItems() {
        return playlistItems;
    }

    public void setPlaylistItems(List<MediaItem> playlistItems) {
        this.playlistItems = playlistItems;
    }

    public String getContentTag() {
        return contentTag;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    /** The name of the album or playlist the item is shown in. */
    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public boolean isVideo() {
        // True when either source says video: a type string mapping to VIDEO, or a content type
        // set to VIDEO while the type string maps to something else.
        return getMediaType() == MediaType.VIDEO || mediaContentType == MediaContentType.VIDEO;
    }

    public boolean isPlaylist() {
        // Checks only the mapped type; the playlist constants kept in playlistType play no part.
        return getMediaType() == MediaType.PLAYLIST;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The type of the bucket the item was listed in. */
    public String getBucketType() {
        return bucketType;
    }

    public void setBucketType(String bucketType) {
        this.bucketType = bucketType;
    }

    /** An item of an "era_radio" bucket starts an era radio. */
    public boolean isEraRadio() {
        // The constant goes first, so a null bucketType gives false rather than a
        // NullPointerException, and "ERA_RADIO" also matches.
        return "era_radio".equalsIgnoreCase(bucketType);
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /** Opened to play as a radio rather than to show its page. */
    public boolean isRadio() {
        return radio;
    }

    public void setRadio(boolean radio) {
        this.radio = radio;
    }

    public boolean isArtistRadio() {
        return artistRadio;
    }

    public void setArtistRadio(boolean artistRadio) {
        this.artistRadio = artistRadio;
    }

    /** The id of the collection the item is opened from, for analytics. */
    private String sourceId;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets a subclass such as LiveStation equal a plain MediaItem with the same id
        // and mapped type, and returns false for null.
        if (!(o instanceof MediaItem)) {
            return false;
        }
        MediaItem other = (MediaItem) o;
        // Titles, images and every client-side field are ignored, so an item changed through
        // setters stays equal and keeps its hash unless its id or type changes; changing either
        // while the item is in a HashSet or is a HashMap key leaves it in the wrong bucket.
        return id == other.id && getMediaType() == other.getMediaType();
    }

    @Override
    public int hashCode() {
        // Uses the same two inputs as equals; the id part folds the long into an int the way
        // Long.hashCode does, so for id 5 it is 5, times 31 gives 155, plus the enum's hash. Enum
        // hashes are identity hashes, so the value differs from run to run and must not be stored.
        return 31 * (int) (id ^ (id >>> 32)) + getMediaType().hashCode();
    }

    @Override
    public String toString() {
        // Gives the mapped type, the id and the title joined by colons, e.g. the type's string,
        // then 42, then the title; a null title prints as null.
        return getMediaType() + ":" + id + ":" + title;
    }

    /** Oldest release first (the podcast screen's "ascending" order). */
    public static class DateComparator implements Comparator<MediaItem> {
        @Override
        public int compare(MediaItem first, MediaItem second) {
            // Long.compare avoids the overflow that subtracting two longs could cause; an item
            // with release date 0 comes before one with 5, and equal dates give 0, so a stable
            // sort keeps their existing order.
            return Long.compare(first.getReleaseDate(), second.getReleaseDate());
        }
    }
}
