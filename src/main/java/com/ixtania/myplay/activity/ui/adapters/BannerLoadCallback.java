/*
 * Image-load callback for the promo banner of a HomeListingAdapter7. Once the image loads, it
 * makes the banner clickable and reports a banner view the first time showAd is set.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.ImageLoader;

class BannerLoadCallback implements ImageLoader.ImageLoadCallback {
    final HomeListingAdapter7 adapter;
    final HomeListingAdapter7.PromoViewHolder holder;

    BannerLoadCallback(HomeListingAdapter7 adapter,
                       HomeListingAdapter7.PromoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess() {
        // The click listener is attached only after a successful load.
        this.holder.promoImage.setOnClickListener(new BannerClickListener2(this));
        // The view event is reported only once.
        if (this.adapter.showAd) {
            // showAd is cleared even when no event is sent, so a null promo or an id of -1 also
            // suppresses the view report on later loads.
            this.adapter.showAd = false;
            if (this.adapter.promoUnit != null && this.adapter.promoUnit.getId() != -1) {
                AnalyticsTracker.trackPromoEvent(this.adapter.activity,
                        this.adapter.promoUnit, "banner_view", "music_new");
            }
        }
    }
}
