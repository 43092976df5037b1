/*
 * Runnable that, when run, asks the receiver's owning music fragment to refresh its recently
 * downloaded content.
 */
package com.ixtania.myplay.activity.ui.fragments;

class DeferredRefreshRunnable implements Runnable {

   final MyMusicFragment.PlayerStateReceiver receiver;

   DeferredRefreshRunnable(MyMusicFragment.PlayerStateReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public void run() {
      receiver.fragment.notifyRecentlyDownloadedChanged();
   }
}
