package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.ImageLoader;

/**
 * Handles promo banner image load results.
 */
class AdLoadCallback implements ImageLoader.ImageLoadCallback {
    /**
     * Target view holder.
     */
    final HomeListingAdapter5.PromoViewHolder holder;
    /**
     * Master adapter instance.
     */
    final HomeListingAdapter5 adapter;

    /**
     * Creates callback for promo banner image load results.
     *
     * @param adapter parent adapter
     * @param holder view for banner display
     */
    AdLoadCallback(HomeListingAdapter5 adapter, HomeListingAdapter5.PromoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        // The banner becomes clickable only after its image has loaded.
        this.holder.promoImage.setOnClickListener(new BannerClickListener(this));
        // initialized works as a one-shot flag: the view event is tracked at most once until it is
        // set true again. A missing promo unit or id -1 skips tracking.
        if (this.adapter.initialized) {
            this.adapter.initialized = false;
            if (this.adapter.promoUnit != null && this.adapter.promoUnit.getId() != -1) {
                AnalyticsTracker.trackPromoEvent(this.adapter.activity, this.adapter.promoUnit, "banner_view", "music_new");
            }
        }
    }

    @Override
    public void onError() {  }
}
