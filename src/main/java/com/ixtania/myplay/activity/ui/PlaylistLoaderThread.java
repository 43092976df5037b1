/*
 * Background thread that loads playlists through AudioCacheManager, with a null second argument,
 * and stores the result in the screen's existingPlaylists field.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;

class PlaylistLoaderThread extends Thread {
   final OfflineCreatePlaylistScreen screen;

   PlaylistLoaderThread(OfflineCreatePlaylistScreen playlistScreen) {
      screen = playlistScreen;
   }

   public void run() {
      super.run();
      screen.existingPlaylists = AudioCacheManager.getPlaylists(screen, (String)null);
   }
}
