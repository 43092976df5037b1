/*
 * Modes the player commands pass to the service along with music, radio or discovery lists.
 */
package com.ixtania.myplay.activity.player;

public enum PlaybackMode {
    MUSIC,
    LIVE_STATION_RADIO,
    TOP_ARTISTS_RADIO,
    DISCOVERY_MUSIC
}
