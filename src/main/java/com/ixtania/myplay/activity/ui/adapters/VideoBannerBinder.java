package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.widget.ImageView;

import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.util.ImageLoader;

/**
 * Image callback of a promo banner of the video section: once the banner image
 * has loaded, a tap on it opens the banner's link (VideoPlayClickListener). A failed load leaves
 * the banner without a click.
 */
class VideoBannerBinder implements ImageLoader.ImageLoadCallback {
    final Activity activity;
    final PromoUnit banner;
    final ImageView bannerView;

    VideoBannerBinder(Activity activity, PromoUnit banner, ImageView bannerView) {
        this.activity = activity;
        this.banner = banner;
        this.bannerView = bannerView;
    }

    @Override
    public void onSuccess() {
        bannerView.setOnClickListener(new VideoPlayClickListener(this));
    }

    @Override
    public void onError() {
    }
}
