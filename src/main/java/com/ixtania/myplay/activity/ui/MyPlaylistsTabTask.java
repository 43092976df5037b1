package com.ixtania.myplay.activity.ui;

/**
 * Opens the user's playlists on the downloads tab (deep link "my_playlists").
 */
class MyPlaylistsTabTask implements Runnable {
    final HomeIntentHandler handler;

    MyPlaylistsTabTask(HomeIntentHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.homeActivity.openPlaylist(0);
    }
}
