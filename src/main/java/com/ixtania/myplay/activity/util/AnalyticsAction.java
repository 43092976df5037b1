/*
 * Each constant keeps the text given to its constructor, and toString returns that text, so
 * concatenation or String.valueOf gives the reported action. name() and valueOf still use the Java
 * identifier. For example, ThreeDotsTop.name() is "ThreeDotsTop", and valueOf("Add To Playlist")
 * throws IllegalArgumentException, so a reported text cannot be turned back into a constant that
 * way.
 */
package com.ixtania.myplay.activity.util;

/**
 * Actions of category/action/label events. toString returns the text that is reported: the
 * constant name with its words spaced, e.g. AddToPlaylist is "Add To Playlist".
 */
public enum AnalyticsAction {
    AddToPlaylist("Add To Playlist"),
    Browse("Browse"),
    BucketTapped("Bucket Tapped"),
    Channels("Channels"),
    Download("Download"),
    Downloads("Downloads"),
    Era("Era"),
    Favorite("Favorite"),
    FollowArtist("Follow Artist"),
    FullPlayer("Full Player"),
    Genre("Genre"),
    HomeTopNavigation("Home Top Navigation"),
    Language("Language"),
    Minimize("Minimize"),
    Mood("Mood"),
    MoreButtonTapped("More Button Tapped"),
    OnBoardingLanguage("On Boarding Language"),
    Play("Play"),
    SearchPopularSearches("Search Popular Searches"),
    SearchRecent3DotMenuAlbum("Search Recent 3 Dot Menu Album"),
    SearchRecent3DotMenuPlaylists("Search Recent 3 Dot Menu Playlists"),
    SearchRecent3DotMenuSongs("Search Recent 3 Dot Menu Songs"),
    SearchRecent3DotMenuVideo("Search Recent 3 Dot Menu Video"),
    SearchRecentSearches("Search Recent Searches"),
    SearchRecentTappedToPlay("Search Recent Tapped To Play"),
    Seekbar("Seekbar"),
    Share("Share"),
    /**
     * The reported text has no underscore: "Share Initiated".
     */
    Share_Initiated("Share Initiated"),
    Shuffle("Shuffle"),
    SkipToNext("Skip To Next"),
    SkipToPrevious("Skip To Previous"),
    StartRadio("Start Radio"),
    SwipeToDynamicLyrics("Swipe To Dynamic Lyrics"),
    SwipeToMoodOptions("Swipe To Mood Options"),
    SwipeToPlayerQueue("Swipe To Player Queue"),
    TabTapped("Tab Tapped"),
    TappedToOpen("Tapped To Open"),
    Tempo("Tempo"),
    /**
     * "Threedot Menu" and "Three Dots Top" are different texts, so reports count them as separate
     * actions.
     */
    ThreedotMenu("Threedot Menu"),
    ThreeDotsBottom("Three Dots Bottom"),
    ThreeDotsTop("Three Dots Top");

    /**
     * Set once per constant; toString has no other source for its result.
     */
    private final String value;

    AnalyticsAction(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
