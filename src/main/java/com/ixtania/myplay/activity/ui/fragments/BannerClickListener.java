/*
 * Opens a promo banner's link when the banner image is tapped and records a "banner_click" event
 * for the radio screen, reading the promo unit and activity through the callback's adapter.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppUtils;

class BannerClickListener implements View.OnClickListener {
    final BannerViewCallback callback;

    BannerClickListener(BannerViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty treats null as empty, so a null or empty link ends the click with no
        // navigation and no event.
        if (TextUtils.isEmpty(callback.adapter.promoUnit.getLink())) {
            return;
        }
        AppUtils.openLink(callback.adapter.activity, callback.adapter.promoUnit.getLink());
        AnalyticsTracker.trackPromoEvent(callback.adapter.activity, callback.adapter.promoUnit, "banner_click", "radio");
    }
}
