/*
 * Hides the playlist screen's progress indicator and installs a new HomeListingAdapter4 on its
 * recycler view. The adapter is built from the screen, the stored title and the screen's listener,
 * which is read when run executes, not at construction.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter4;

class PlaylistAdapterRunnable implements Runnable {
   final OfflineCreatePlaylistScreen screen;
   final String title;

   PlaylistAdapterRunnable(OfflineCreatePlaylistScreen playlistScreen, String playlistTitle) {
      screen = playlistScreen;
      title = playlistTitle;
   }

   public void run() {
      screen.hideProgress();
      String adapterTitle = title;
      HomeListingAdapter4.ProUpgradeListener upgradeListener = screen.listener;
      HomeListingAdapter4 adapter = new HomeListingAdapter4(screen, adapterTitle, upgradeListener);
      screen.recyclerView.setAdapter(adapter);
   }
}
