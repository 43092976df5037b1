/*
 * Asks the player bar's ad manager to load an interstitial for the Splash_Ad_Audio_Player
 * placement, and skips the load when one is already ready.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.util.AppLogger;

class InterstitialAdRunnable implements Runnable {

    final PlayerBarFragment owner;

    InterstitialAdRunnable(PlayerBarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isInterstitialReady()) {
            AppLogger.info("DFP ::", "Interstitial :::::::: Already AdLoaded");
            return;
        }
        // Any exception from loading is logged and swallowed, so it never escapes run.
        try {
            owner.adManager.loadInterstitial(owner.getContext(), AdPlacement.Splash_Ad_Audio_Player);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
