package com.ixtania.myplay.activity.util;

/**
 * Told how much of the playing source the player has buffered, in percent.
 */
public interface PlaybackCallback {
    void onBufferingUpdate(Object player, int percent);
}
