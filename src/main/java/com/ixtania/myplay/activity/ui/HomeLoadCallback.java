/*
 * Ad load listener for the home screen that recomputes the video view margin once a banner
 * placement finishes loading, whether the load succeeded or failed.
 */
package com.ixtania.myplay.activity.ui;

import android.widget.RelativeLayout;

import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;

class HomeLoadCallback implements AdManager.AdLoadListener {
    final HomeActivity activity;
    HomeLoadCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onloadcomplete(AdPlacement placement, RelativeLayout layout) {
        this.activity.updateVideoViewMargin();
    }

    @Override
    public void onloadfail(AdPlacement placement, RelativeLayout layout) {
        this.activity.updateVideoViewMargin();
    }
}
