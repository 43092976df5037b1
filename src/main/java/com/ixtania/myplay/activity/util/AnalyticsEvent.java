package com.ixtania.myplay.activity.util;

/**
 * Names of the app's analytics events (the event holder is util.analytics.AnalyticsEvent).
 * toString returns the text that is reported: the constant name with its words spaced, e.g.
 * AlbumSongs is "Album Songs".
 */
public enum AnalyticsEvent {
    AlbumSongs("Album Songs"),
    BrowseBy("Browse By"),
    Download("Download"),
    FavoriteButton("Favorite Button"),
    FullPlayer("Full Player"),
    FullPlayerLyrics("Full Player Lyrics"),
    FullPlayerTrivia("Full Player Trivia"),
    InfoTab("Info Tab"),
    LiveRadio("Live Radio"),
    LocalSongsPlayAll("Local Songs Play All"),
    MusicSection("Music Section"),
    OfflineSongsPlayAll("Offline Songs Play All"),
    PlaylistDetail("Playlist Detail"),
    RelatedVideos("Related Videos"),
    SimilarSongs("Similar Songs"),
    SongSelectedForPlay("Song Selected For Play"),
    TappedOnInfoLink("Tapped On Info Link"),
    ThreeDotsClicked("Three Dots Clicked"),
    TileClicked("Tile Clicked"),
    TopArtistRadio("Top Artist Radio"),
    VideoSection("Video Section"),
    VideoSelected("Video Selected"),
    VideosSection3dots("Videos Section 3 dots");

    private final String value;

    AnalyticsEvent(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
