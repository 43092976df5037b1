package com.ixtania.myplay.activity.player;

/**
 * Callback of the player service's queue set-up. MusicService, once the player service is
 * connected, calls onReady and execute; setQueueAndPlay calls onQueueUpdated, fallback and
 * onPlayerReady when the new queue may be put in and played. Each implementation overrides the
 * methods of the step it takes part in.
 */
public interface PlaybackCallback {

    default void onReady() {
    }

    default void execute() {
    }

    default void onPlayerReady() {
    }

    default void onQueueUpdated() {
    }

    default void fallback() {
    }

    default void onPlayerError() {
    }
}
