package com.ixtania.myplay.activity.ui.fragments;

import android.widget.RelativeLayout;

import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Only logs promo ad load results. The ad view is neither shown nor hidden here.
 */
class PromoAdListener implements AdManager.AdLoadListener {
    final VideoPlaylistDetailsFragment.PlaylistAdapter adapter;

    PromoAdListener(VideoPlaylistDetailsFragment.PlaylistAdapter pa) {
        adapter=pa;
    }

    @Override
    public void onloadcomplete(AdPlacement placement, RelativeLayout adView) {
        // The log text has a no-break space (U+00A0) after "DFP". A log search using a plain space
        // will not match it.
        AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: onloadcomplete");

    }

    @Override
    public void onloadfail(AdPlacement placement, RelativeLayout adView) {
        AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: onloadfail");

    }
}
