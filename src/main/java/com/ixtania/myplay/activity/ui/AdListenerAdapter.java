/*
 * Holds the AdvertisingActivity it was created for and satisfies BannerView.Listener with three
 * empty overrides, so registering it only silences those callbacks.
 */
package com.ixtania.myplay.activity.ui;

import com.tritondigital.ads.BannerView;

// Ad banner events are not handled.
class AdListenerAdapter implements BannerView.Listener {
    final AdvertisingActivity activity;

    AdListenerAdapter(AdvertisingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBannerLoadFailed(BannerView adBanner, int errorCode) {
    }

    @Override
    public void onBannerLoaded(BannerView adBanner) {
    }

    @Override
    public void onBannerClosed(BannerView adBanner) {
    }
}
