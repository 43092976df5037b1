/*
 * Adjusts the spacing of the promo ad container once the ad finishes loading. On success the
 * container gets a top padding of margin_16dp, and on failure all padding is reset to zero; both
 * cases are logged.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.widget.RelativeLayout;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Handles DFP ad load results.
 */
class PromoAdLoadListener implements AdManager.AdLoadListener {
    /**
     * Target view holder.
     */
    final HomeListingAdapter5.PromoAdViewHolder holder;
    /**
     * Master adapter instance.
     */
    final HomeListingAdapter5 adapter;

    /**
     * Creates callback for DFP ad load state changes.
     *
     * @param adapter parent adapter
     * @param layout target ad view holder
     */
    PromoAdLoadListener(HomeListingAdapter5 adapter, HomeListingAdapter5.PromoAdViewHolder layout) {
        // Keeps the adapter for its activity and the holder for its ad container.
        this.adapter = adapter;
        this.holder = layout;
    }

    @Override
    public void onloadcomplete(AdPlacement placement, RelativeLayout result) {
        AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: onloadcomplete");
        // Resolving the dimension needs the activity's resources, so the success padding is
        // skipped when the adapter has no activity.
        if (this.adapter.activity != null) {
            RelativeLayout adContainer = this.holder.adContainer;
            if (adContainer != null) {
                // getDimension returns pixels as a float and the cast truncates. For example, 16dp
                // at a density of 2.625 is 42.0, which gives 42.
                adContainer.setPadding(0, (int) this.adapter.activity.getResources().getDimension(R.dimen.margin_16dp), 0, 0);
            }
        }
    }

    @Override
    public void onloadfail(AdPlacement adPlacement, RelativeLayout error) {
        AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: onloadfail");
        // Needs no resources, so the reset runs whether or not the activity is present.
        if (this.holder.adContainer != null) {
            this.holder.adContainer.setPadding(0, 0, 0, 0);
        }
    }
}
