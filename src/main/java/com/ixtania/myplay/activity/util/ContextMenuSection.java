package com.ixtania.myplay.activity.util;

/**
 * Analytics vocabulary of the long-press (context) menus: where the menu was opened, the event
 * sent from it, and the keys and values of its parameters.
 */
public enum ContextMenuSection {

    LongPressMenuSong("Long Press Menu Song"),
    LongPressMenuAlbum("Long Press Menu Album"),
    LongPressMenuPlaylist("Long Press Menu Playlist"),
    LongPressMenuVideo("Long Press Menu Video"),
    MyPlaylist("My Playlist"),
    FullPlayer("Full Player"),
    TappedonSaveOffline("Tapped on Save Offline"),
    Source("Source"),
    ContentType("Content Type"),
    UserStatus("User Status"),
    Title_contentID("Title_contentID"),
    Song("Song");

    private final String value;

    ContextMenuSection(String value) {
        this.value = value;
    }

    /** The label, e.g. "Long Press Menu Song", not the constant name. */
    @Override
    public String toString() {
        return value;
    }
}
