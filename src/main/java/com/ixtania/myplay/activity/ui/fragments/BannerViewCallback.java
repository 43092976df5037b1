/*
 * Runs after a promo banner image loads: it makes the image clickable and records a "banner_view"
 * event at most once for each time the adapter sets promoAdded.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.ImageLoader;

class BannerViewCallback implements ImageLoader.ImageLoadCallback {
    final RadioListingFragment.RadioListingAdapter adapter;
    final RadioListingFragment.RadioListingAdapter.PromoViewHolder holder;

    BannerViewCallback(RadioListingFragment.RadioListingAdapter adapter, RadioListingFragment.RadioListingAdapter.PromoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.promoImage.setOnClickListener(new BannerClickListener(this));
        // The flag is cleared before tracking, so a later successful load does not count another
        // view until the adapter sets promoAdded again.
        if (adapter.promoAdded) {
            adapter.promoAdded = false;
            // A promo unit with id -1 is not tracked, though the flag is still cleared.
            if (adapter.promoUnit != null && adapter.promoUnit.getId() != -1) {
                AnalyticsTracker.trackPromoEvent(adapter.activity, adapter.promoUnit, "banner_view", "radio");
            }
        }
    }

    @Override
    public void onError() {
    }
}
