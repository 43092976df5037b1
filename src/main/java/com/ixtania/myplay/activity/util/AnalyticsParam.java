/*
 * Same pattern as the other key enums: toString gives the spaced text used as a parameter key,
 * while name() stays the identifier. Duration, OptionSelected, Title and Type report the same text
 * as constants of AnalyticsKeys.
 */
package com.ixtania.myplay.activity.util;

/**
 * Parameter keys of named events. toString returns the text that is reported: the constant name
 * with its words spaced, e.g. Album is "Album".
 */
public enum AnalyticsParam {
    Album("Album"),
    AlbumFullPlayer("Album Full Player"),
    ArtistName("Artist Name"),
    Duration("Duration"),
    Fullplayer("Fullplayer"),
    KeywordSearch("Keyword Search"),
    LanguageSelected("Language Selected"),
    Leaderboard("Leaderboard"),
    LocalSongsAddedToQueue("Local Songs Added To Queue"),
    LocalSongSelectedForPlay("Local Song Selected For Play"),
    OfflineMusic("Offline Music"),
    OptionSelected("Option Selected"),
    Playlist("Playlist"),
    SearchResult("Search Result"),
    Section("Section"),
    Song("Song"),
    SongsAddedToQueue("Songs Added To Queue"),
    Source("Source"),
    SourceSection("Source Section"),
    SubSection("Sub Section"),
    TabSelected("Tab Selected"),
    Title("Title"),
    /**
     * Reported as "Title Content ID", with the capital "ID" kept.
     */
    TitleContentID("Title Content ID"),
    TitleOfTheSong("Title Of The Song"),
    Type("Type"),
    Video("Video"),
    WhichInfoTapped("Which Info Tapped");

    private final String value;

    AnalyticsParam(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
