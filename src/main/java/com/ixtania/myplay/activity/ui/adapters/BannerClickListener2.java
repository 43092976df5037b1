/*
 * Handles a tap on the promo banner image. It reads the promo link from the adapter behind the
 * BannerLoadCallback, opens it, and then records a banner click event.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.text.TextUtils;
import android.view.View;

import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppUtils;

class BannerClickListener2 implements View.OnClickListener {
    final BannerLoadCallback callback;

    BannerClickListener2(BannerLoadCallback bannerLoadCallback) {
        this.callback = bannerLoadCallback;
    }

    @Override
    public void onClick(View view) {
        // A null or empty link makes the tap do nothing, including no analytics.
        if (TextUtils.isEmpty(this.callback.adapter.promoUnit.getLink())) {
            return;
        }
        AppUtils.openLink(this.callback.adapter.activity, this.callback.adapter.promoUnit.getLink());
        // The click is tracked only after the link has been passed to openLink.
        AnalyticsTracker.trackPromoEvent(this.callback.adapter.activity, this.callback.adapter.promoUnit, "banner_click", "music_new");
    }
}
