package com.ixtania.myplay.activity.ui;

import android.widget.RelativeLayout;

import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;

/**
 * Loads a live-TV banner into its slot (posted by loadBannerAd). A landscape banner
 * (removeOther set) first takes the portrait banner away.
 */
class BannerAdRunnable implements Runnable {
    final LinearTvActivity activity;
    final RelativeLayout adSlot;
    final boolean removeOther;
    final AdManager manager;
    final AdPlacement placement;

    BannerAdRunnable(LinearTvActivity activity, RelativeLayout adSlot, boolean removeOther, AdManager manager,
                     AdPlacement placement) {
        this.activity = activity;
        this.adSlot = adSlot;
        this.removeOther = removeOther;
        this.manager = manager;
        this.placement = placement;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (removeOther) {
            activity.removePortraitAd();
        }
        manager.showBanner(activity, adSlot, placement);
    }
}
