/*
 * Holds one album, playlist or podcast page, either decoded from server JSON through the @Expose
 * and @SerializedName keys, built from a playlist saved on the device, or built field by field.
 * Its main job is to turn the stored MediaTrackDetails list into playback Track objects.
 * getTracks(section) makes one Track per details entry, and the five-argument getTracks calls it
 * and then stamps the same source data on every track. mediaType, localImagePath and tag have no
 * @Expose, so a Gson limited to exposed fields never fills them; code sets them through the
 * constructors and setters.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An album, playlist or podcast page: its own fields and its tracks.
 */
public class MediaSetDetails implements Serializable {

    /**
     * Fixes the serialized form, so a Java-serialized instance still reads back after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    private long id;
    @Expose
    private String title;
    @Expose
    private String subtitle;
    @Expose
    private String type;
    @Expose
    @SerializedName("album_name")
    private String albumName;
    @Expose
    @SerializedName("album_id")
    private long albumId;
    @Expose
    @SerializedName("artist_name")
    private String artistName;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("big_image_url")
    private String bigImageUrl;
    @Expose
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    /**
     * Maps a string key to a list of image url strings, kept as the server sends it; null when the
     * JSON has no "images".
     */
    @Expose
    private Map<String, List<String>> images;
    @Expose
    private String language;
    @Expose
    private String genre;
    @Expose
    private String description;
    @Expose
    @SerializedName("release_year")
    private String releaseYear;
    @Expose
    @SerializedName("track_count")
    private int trackCount;
    @Expose
    @SerializedName("episode_count")
    private int episodeCount;
    @Expose
    @SerializedName("album_count")
    private int albumCount;
    @Expose
    @SerializedName("playlist_count")
    private int playlistCount;
    @Expose
    @SerializedName("artist_count")
    private int artistCount;
    @Expose
    private String category;
    /**
     * Can be null: a summary-only playlist, a playlist with no items, or JSON without "tracks".
     * getTracks(section) turns null into an empty list, but getTracks() returns it as is.
     */
    @Expose
    private List<MediaTrackDetails> tracks;
    /**
     * Not read from exposed JSON; the playlist constructor sets PLAYLIST, the field constructor
     * takes it as an argument, and otherwise it is null until setMediaType runs.
     */
    private MediaType mediaType;
    private String localImagePath;
    /**
     * Any object a caller wants to attach; this class only stores it and hands it back.
     */
    private Object tag;

    /**
     * Used when the set is decoded from JSON; every field starts at its default (0, false or
     * null).
     */
    public MediaSetDetails() {
    }

    /**
     * The set a user playlist saved on the device stands for. With summaryOnly the set carries
     * the playlist's name and track count only (list cards); otherwise also its tracks, read from
     * the entries' track JSON (the details saved with it).
     */
    public MediaSetDetails(com.ixtania.myplay.activity.playlist.PlaylistCM playlist, boolean summaryOnly) {
        // The id, name and track count come from the playlist whether or not summaryOnly is set.
        // trackCount is the playlist's own count, so a summary card shows the right number even
        // though tracks stays null.
        this.id = playlist.getId();
        this.title = playlist.getName();
        this.trackCount = playlist.getTrackCount();
        this.mediaType = MediaType.PLAYLIST;
        // tracks is built only when details are wanted and the playlist has items; otherwise it
        // stays null and getTracks(section) yields an empty list.
        if (!summaryOnly && playlist.getItems() != null) {
            this.tracks = new ArrayList<>();
            // A plain Gson reads every non-transient field, @Expose or not, so fields such as
            // has_video are also filled from the saved JSON.
            com.google.gson.Gson gson = new com.google.gson.Gson();
            for (Object item : playlist.getItems()) {
                // Items are iterated as Object, and any entry that is not a PlaylistItemCM is
                // skipped.
                if (item instanceof com.ixtania.myplay.activity.playlist.PlaylistItemCM) {
                    String info = ((com.ixtania.myplay.activity.playlist.PlaylistItemCM) item).getTrackInfo();
                    // An entry with no track JSON, or JSON that decodes to null, is dropped, so
                    // tracks can end up shorter than trackCount. Malformed JSON makes Gson throw,
                    // and the constructor fails.
                    MediaTrackDetails details = info == null ? null : gson.fromJson(info, MediaTrackDetails.class);
                    if (details != null) {
                        this.tracks.add(details);
                    }
                }
            }
        }
    }

    /**
     * A set built field by field; the download lists build their ad rows with it, putting the ad
     * unit id in the title.
     */
    public MediaSetDetails(long id, String albumName, String artistName, String title, String subtitle,
                           String imageUrl, String bigImageUrl, int trackCount, int episodeCount, String language,
                           int albumCount, int playlistCount, int artistCount, long albumId,
                           Map<String, List<String>> images, List<MediaTrackDetails> tracks, MediaType mediaType,
                           String category, String thumbnailUrl, String description) {
        // type, genre and releaseYear are not parameters and stay null. images and tracks keep the
        // caller's references, so later changes the caller makes to those collections show through
        // this set.
        this.id = id;
        this.albumName = albumName;
        this.artistName = artistName;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.bigImageUrl = bigImageUrl;
        this.trackCount = trackCount;
        this.episodeCount = episodeCount;
        this.language = language;
        this.albumCount = albumCount;
        this.playlistCount = playlistCount;
        this.artistCount = artistCount;
        this.albumId = albumId;
        this.images = images;
        this.tracks = tracks;
        this.mediaType = mediaType;
        this.category = category;
        this.thumbnailUrl = thumbnailUrl;
        this.description = description;
    }

    /**
     * The tracks as queue tracks played from the given item: each carries the section, the id of
     * the collection, the kind of source and the collection's name, and the item itself.
     */
    public List<Track> getTracks(String sourceSection, String sourceId, int playingSourceType,
                                 String collectionName, MediaItem item) {
        // Starts from a fresh list built by the one-argument overload, so the setters below change
        // only the new Track objects. An empty or null tracks field gives an empty result.
        List<Track> list = getTracks(sourceSection);
        for (Track track : list) {
            track.setSourceId(sourceId);
            track.setPlayingSourceType(playingSourceType);
            track.setCollectionName(collectionName);
            track.setMediaItem(item);
        }
        return list;
    }

    /** The tracks as queue tracks, each tagged with the screen section they are played from. */
    public List<Track> getTracks(String sourceSection) {
        // Builds a new list on every call, so callers may change it freely.
        List<Track> list = new ArrayList<>();
        if (tracks == null) {
            return list;
        }
        for (MediaTrackDetails details : tracks) {
            // The singers string, not artistName, goes into the Track's artist slot.
            Track track = new Track(details.getId(), details.getTitle(), details.getAlbumName(),
                    details.getSingers(), details.getImageUrl(), details.getBigImageUrl(), details.getImages(),
                    details.getAlbumId(), sourceSection);
            // The content type and language are set after construction because the Track
            // constructor does not take them.
            track.setContentTypeId(details.getContentTypeId());
            track.setLanguage(details.getLanguage());
            // Keeps the whole details object on the track, so fields the Track constructor does
            // not copy, such as the media url, stay reachable.
            track.details = details;
            list.add(track);
        }
        return list;
    }

    /** The id of the collection its tracks are played from (analytics): the set's own id. */
    public String getSourceId() {
        // For example, an id of 42 gives "42". A set decoded without an id gives "0".
        return String.valueOf(id);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Map<String, List<String>> getImages() {
        return images;
    }

    public String getLanguage() {
        return language;
    }

    public String getGenre() {
        return genre;
    }

    public String getDescription() {
        return description;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public int getPlaylistCount() {
        return playlistCount;
    }

    public int getArtistCount() {
        return artistCount;
    }

    public String getCategory() {
        return category;
    }

    /** A set has video when one of its tracks has. */
    public boolean hasVideo() {
        // A null tracks list, or one with only null entries, gives false; the first entry that has
        // video ends the loop.
        if (tracks != null) {
            for (MediaTrackDetails track : tracks) {
                if (track != null && track.hasVideo()) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<MediaTrackDetails> getTracks() {
        return tracks;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
