package com.ixtania.myplay.activity.data.dao.ixtania;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * An entry of the "continue listening" row: the item last played, with the title and artwork to show.
 */
public class ContinueListeningItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("content_id")
    private long contentId;
    @Expose
    private String title;
    @Expose
    private String type;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    private Map<String, List<String>> images;
    @Expose
    @SerializedName("media_item")
    private MediaItem mediaItem;
    @Expose
    @SerializedName("playlist_details")
    private MediaSetDetails playlistDetails;
    @Expose
    @SerializedName("podcast_details")
    private PodcastDetails content;

    public ContinueListeningItem(long contentId, String title, String type, Map<String, List<String>> images) {
        this.contentId = contentId;
        this.title = title;
        this.type = type;
        this.images = images;
    }

    /** The type string mapped to a {@link MediaType}; TRACK when it names no known type. */
    public MediaType getMediaType() {
        MediaType mediaType = MediaType.getMediaItemByName(type);
        return mediaType != null ? mediaType : MediaType.TRACK;
    }

    public long getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Map<String, List<String>> getImages() {
        return images;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public MediaSetDetails getPlaylistDetails() {
        return playlistDetails;
    }

    public void setPlaylistDetails(MediaSetDetails playlistDetails) {
        this.playlistDetails = playlistDetails;
    }

    /** The podcast page of a podcast entry; null for other entries. */
    public PodcastDetails getContent() {
        return content;
    }

    /** A user playlist entry as a playlist: its id, name and cover image. */
    public PlaylistItem getPlaylist() {
        PlaylistItem playlist = new PlaylistItem();
        playlist.setId(contentId);
        playlist.setName(title);
        playlist.setImageUrl(imageUrl);
        return playlist;
    }
}
