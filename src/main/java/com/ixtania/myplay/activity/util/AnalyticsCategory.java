package com.ixtania.myplay.activity.util;

/**
 * Categories of category/action/label events. toString returns the text that is reported: the
 * constant name with its words spaced, e.g. Artist is "Artist".
 */
public enum AnalyticsCategory {
    Artist("Artist"),
    DynamicLyrics("Dynamic Lyrics"),
    Language("Language"),
    LinearTV("Linear TV"),
    MoodRadio("Mood Radio"),
    MusicPage("Music Page"),
    Offline("Offline"),
    Player("Player"),
    PlayerQueue("Player Queue"),
    Playlists("Playlists"),
    RecentlyPlayed("Recently Played"),
    Search("Search"),
    VideoPlayer("Video Player"),
    VideoPlayerSimilar("Video Player Similar");

    private final String value;

    AnalyticsCategory(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
