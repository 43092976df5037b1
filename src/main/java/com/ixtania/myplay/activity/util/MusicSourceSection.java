/*
 * Sections a song can be picked from. Each constant carries a display label that toString returns
 * in place of the constant name, so Favorite_Songs prints as "Favorite Songs".
 */
package com.ixtania.myplay.activity.util;

public enum MusicSourceSection {

    Favorite_Songs("Favorite Songs"),
    Favorite_Playlists("Favorite Playlists"),
    Favorite_Albums("Favorite Albums"),
    Favorite_Artists("Favorite Artists"),
    Search_Songs("Search Songs"),
    Search_Playlists("Search Playlists"),
    Search_Albums("Search Albums"),
    Similar_Tab("Similar Tab"),
    Auto("Auto");

    private String value;

    private MusicSourceSection(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
