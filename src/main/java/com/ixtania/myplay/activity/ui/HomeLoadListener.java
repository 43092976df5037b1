/*
 * An ad-load listener for the home screen that recalculates the video view margin once an ad
 * placement finishes loading, whether the load succeeded or failed.
 */
package com.ixtania.myplay.activity.ui;

import android.widget.RelativeLayout;

import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;

class HomeLoadListener implements AdManager.AdLoadListener {
    final HomeActivity activity;

    HomeLoadListener(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onloadcomplete(AdPlacement adPlacement, RelativeLayout relativeLayout) {
        activity.updateVideoViewMargin();
    }

    /**
     * Failure takes the same path as success, so the margin is refreshed for either outcome of the
     * load.
     */
    @Override
    public void onloadfail(AdPlacement adPlacement, RelativeLayout relativeLayout) {
        activity.updateVideoViewMargin();
    }
}
