package com.ixtania.myplay.activity.ui.adapters;

import android.text.TextUtils;
import android.view.View;

import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Click listener for the promo banner image.
 */
class BannerClickListener implements View.OnClickListener {
    /**
     * Image load callback that registered this listener.
     */
    final AdLoadCallback callback;

    /**
     * Creates listener for banner click events.
     *
     * @param callback parent image callback
     */
    BannerClickListener(AdLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens the promo unit's link and tracks the click.
     */
    @Override
    public void onClick(View v) {
        // A promo with no link does nothing on click. It neither navigates nor tracks a click
        // event.
        if (TextUtils.isEmpty(this.callback.adapter.promoUnit.getLink())) {
            return;
        }
        // The link opens first, then the click is tracked as "banner_click" in section
        // "music_new".
        AppUtils.openLink(this.callback.adapter.activity, this.callback.adapter.promoUnit.getLink());
        AnalyticsTracker.trackPromoEvent(this.callback.adapter.activity, this.callback.adapter.promoUnit, "banner_click", "music_new");
    }
}
