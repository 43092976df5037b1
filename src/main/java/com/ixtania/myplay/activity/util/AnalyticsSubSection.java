package com.ixtania.myplay.activity.util;

/**
 * The part of a screen that a play, queue or event came from; also sent as a track's source.
 * toString returns the text that is reported: the constant name with its words spaced, e.g.
 * FullPlayer is "Full Player".
 */
public enum AnalyticsSubSection {
    FullPlayer("Full Player"),
    FullPlayerSimilarSongs("Full Player Similar Songs"),
    Lyrics("Lyrics"),
    MiniPlayer("Mini Player"),
    MusicNew("Music New"),
    MyFavorite("My Favorite"),
    OfflineMusic("Offline Music"),
    RecentlyPlayed("Recently Played"),
    SearchResults("Search Results"),
    TapOnAddToQueueInContextualMenu("Tap On Add To Queue In Contextual Menu"),
    TapOnPlaySearchResult("Tap On Play Search Result"),
    Video("Video"),
    VideoRelatedAudio("Video Related Audio");

    private final String value;

    AnalyticsSubSection(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
