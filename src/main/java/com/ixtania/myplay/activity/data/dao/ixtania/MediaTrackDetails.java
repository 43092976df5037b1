/*
 * Holds the full details of one playable item, decoded from server JSON by the keys in the
 * @SerializedName annotations, with the play url in mediaUrl. MediaSetDetails reads these objects
 * from JSON and wraps each one in a Track. Most fields are read-only once decoded. Only the
 * favorite count, the favorite flag and playing can change in place, through their setters. The
 * has_* flags carry no @Expose, so whether they are read depends on how the Gson instance is set
 * up.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The details of a song, video or episode as the server gives them for the player and the info
 * screen, with the url to play ("media_url"). "content_type_id" 110 marks a podcast episode. The rowN values are the info screen's
 * rows, as the server formats them.
 */
public class MediaTrackDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private long id;
    /**
     * A string id sent next to the numeric id; the two are kept apart and are never compared here.
     */
    @Expose
    @SerializedName("song_id")
    private String songId;
    @Expose
    private String title;
    @Expose
    @SerializedName("album_name")
    private String albumName;
    @Expose
    @SerializedName("album_id")
    private long albumId;
    @Expose
    @SerializedName("artist_name")
    private String artistName;
    /**
     * MediaSetDetails hands this value, not artistName, to the Track as its artist.
     */
    @Expose
    private String singers;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("big_image_url")
    private String bigImageUrl;
    /**
     * Maps a string key to a list of image url strings, as sent; it is passed unchanged into
     * Track.
     */
    @Expose
    private Map<String, List<String>> images;
    @Expose
    @SerializedName("media_url")
    private String mediaUrl;
    /**
     * Kept as text, so a check for a podcast episode must compare against the string "110" and not
     * a number. It stays null when the key is missing.
     */
    @Expose
    @SerializedName("content_type_id")
    private String contentTypeId;
    @Expose
    private String language;
    @Expose
    private String genre;
    @Expose
    private String mood;
    @Expose
    private String tempo;
    @Expose
    @SerializedName("release_year")
    private String releaseYear;
    @Expose
    private String cast;
    @Expose
    @SerializedName("music_director")
    private String musicDirector;
    @Expose
    private String lyricist;
    @Expose
    @SerializedName("podcast_host")
    private String podcastHost;
    @Expose
    @SerializedName("sub_genre")
    private String subGenre;
    @Expose
    private String label;
    /**
     * Defaults to 0 when the JSON has no "num_of_plays".
     */
    @Expose
    @SerializedName("num_of_plays")
    private int numOfPlays;
    @Expose
    private boolean downloadable;
    /**
     * Together with favorite, these are the only exposed fields with setters, so the values shown
     * can differ from what the server last sent.
     */
    @Expose
    @SerializedName("favorite_count")
    private int favoriteCount;
    @Expose
    private boolean favorite;
    @Expose
    @SerializedName("social_enabled")
    private boolean socialEnabled;
    /**
     * Pre-formatted display strings; any row missing from the JSON is null, and the row1 note has
     * no counterparts for the other rows.
     */
    @Expose
    @SerializedName("row1_value")
    private String row1Value;
    @Expose
    @SerializedName("row1_note")
    private String row1Note;
    @Expose
    @SerializedName("row2_value")
    private String row2Value;
    @Expose
    @SerializedName("row3_value")
    private String row3Value;
    @Expose
    @SerializedName("row4_value")
    private String row4Value;
    @Expose
    @SerializedName("row5_value")
    private String row5Value;
    @Expose
    @SerializedName("row6_value")
    private String row6Value;
    @Expose
    @SerializedName("row7_value")
    private String row7Value;
    @Expose
    @SerializedName("row8_value")
    private String row8Value;
    @Expose
    @SerializedName("row9_value")
    private String row9Value;
    /**
     * Not in the JSON; it starts false and changes only through setPlaying.
     */
    private boolean playing;

    /** The song also has a video. */
    @SerializedName("has_video")
    private boolean hasVideo;

    @SerializedName("has_cover")
    private boolean hasCover;

    @SerializedName("has_shuffle")
    private boolean hasShuffle;

    @SerializedName("has_repeat")
    private boolean hasRepeat;

    /** The lyrics text, when the details carry it. */
    private String lyrics;

    /** The screen the details were opened from. */
    public String source;

    public long getId() {
        return id;
    }

    public String getSongId() {
        return songId;
    }

    public String getTitle() {
        return title;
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

    public String getSingers() {
        return singers;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public Map<String, List<String>> getImages() {
        return images;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getContentTypeId() {
        return contentTypeId;
    }

    public String getLanguage() {
        return language;
    }

    public String getGenre() {
        return genre;
    }

    public String getMood() {
        return mood;
    }

    public String getTempo() {
        return tempo;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public String getCast() {
        return cast;
    }

    public String getMusicDirector() {
        return musicDirector;
    }

    public String getLyricist() {
        return lyricist;
    }

    public String getPodcastHost() {
        return podcastHost;
    }

    public String getSubGenre() {
        return subGenre;
    }

    public String getLabel() {
        return label;
    }

    public int getNumOfPlays() {
        return numOfPlays;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSocialEnabled() {
        return socialEnabled;
    }

    public String getRow1Value() {
        return row1Value;
    }

    public String getRow1Note() {
        return row1Note;
    }

    public String getRow2Value() {
        return row2Value;
    }

    public String getRow3Value() {
        return row3Value;
    }

    public String getRow4Value() {
        return row4Value;
    }

    public String getRow5Value() {
        return row5Value;
    }

    public String getRow6Value() {
        return row6Value;
    }

    public String getRow7Value() {
        return row7Value;
    }

    public String getRow8Value() {
        return row8Value;
    }

    public String getRow9Value() {
        return row9Value;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Returns the raw flag; MediaSetDetails.hasVideo asks this for each track.
     */
    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean hasCover() {
        return hasCover;
    }

    public boolean hasShuffle() {
        return hasShuffle;
    }

    public boolean hasRepeat() {
        return hasRepeat;
    }

    public String getLyrics() {
        return lyrics;
    }
}
