package com.ixtania.myplay.activity.ui.fragments;

/**
 * Runs the fragment's recently-downloaded refresh when whatever holds it posts it.
 */
class DeferredRefreshRunnable implements Runnable {

   final MyMusicFragment.PlayerStateReceiver holder;

   DeferredRefreshRunnable(MyMusicFragment.PlayerStateReceiver receiver) {
      this.holder = receiver;
   }

   @Override
   public void run() {
      holder.fragment.notifyRecentlyDownloadedChanged();
   }
}
