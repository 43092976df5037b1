package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Opens the promo link and records a banner click.
 */
class BannerClickListener implements View.OnClickListener {
    final BannerViewCallback bannerHolder;

    BannerClickListener(BannerViewCallback bannerHolder) {
        this.bannerHolder = bannerHolder;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty also covers null, so a promo without a link ignores taps.
        if (TextUtils.isEmpty(bannerHolder.adapter.promoUnit.getLink())) {
            return;
        }
        // The link opens before the click event is tracked.
        AppUtils.openLink(bannerHolder.adapter.activity, bannerHolder.adapter.promoUnit.getLink());
        AnalyticsTracker.trackPromoEvent(bannerHolder.adapter.activity, bannerHolder.adapter.promoUnit, "banner_click", "radio");
    }
}
