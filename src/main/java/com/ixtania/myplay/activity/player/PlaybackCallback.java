package com.ixtania.myplay.activity.player;

/**
 * Callback of the player service's queue set-up. The service (or MusicService, once the player
 * service is connected) calls the "ready" group (onReady, execute, onPlayerReady); setQueueAndPlay
 * calls the "queue" group (onQueueUpdated, fallback) when the new queue may be played. Each
 * implementation overrides the methods of the group it takes part in.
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
