/*
 * The constructor fixes the mode. The playlist constructor sets both radio fields to null, and the
 * radio constructor sets the playlist adapter to null. Both callbacks branch on whether viewHolder
 * is null.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.widget.RelativeLayout;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Logs promo ad load results. For a radio listing banner it also sets the banner container's top
 * padding according to whether the promo ad loaded; for a video playlist the ad view is neither
 * shown nor hidden here.
 */
class PromoAdListener implements AdManager.AdLoadListener {
    final VideoPlaylistDetailsFragment.PlaylistAdapter adapter;
    final RadioListingFragment.RadioListingAdapter parentHolder;
    final RadioListingFragment.RadioListingAdapter.BannerAdViewHolder viewHolder;

    PromoAdListener(VideoPlaylistDetailsFragment.PlaylistAdapter adapter) {
        this.adapter = adapter;
        parentHolder = null;
        viewHolder = null;
    }

    PromoAdListener(RadioListingFragment.RadioListingAdapter radioListingAdapter, RadioListingFragment.RadioListingAdapter.BannerAdViewHolder bannerAdViewHolder) {
        adapter = null;
        this.parentHolder = radioListingAdapter;
        this.viewHolder = bannerAdViewHolder;
    }

    @Override
    public void onloadcomplete(AdPlacement adPlacement, RelativeLayout adView) {
        AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: onloadcomplete");
        // In playlist mode viewHolder is null, so after logging nothing else happens.
        if (viewHolder == null) {
            return;
        }
        // The padding is set only while the radio adapter has an activity, because the 16dp top
        // margin comes from its resources. Otherwise the container keeps its current padding.
        if (parentHolder.activity != null &&
                viewHolder.adContainer != null) {
            viewHolder.adContainer.setPadding
                    (0,
                            (int) parentHolder.activity.getResources().getDimension(R.dimen.margin_16dp),
                            0, 0);
        }
    }

    @Override
    public void onloadfail(AdPlacement adPlacement, RelativeLayout adView) {
        AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: onloadfail");
        if (viewHolder == null) {
            return;
        }
        // A failed load clears all padding on the banner container.
        if (viewHolder.adContainer != null) {
            viewHolder.adContainer.setPadding
                    (0, 0, 0, 0);
        }
    }
}
