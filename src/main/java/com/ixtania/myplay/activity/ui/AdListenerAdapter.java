package com.ixtania.myplay.activity.ui;

import com.tritondigital.ads.e_2;

// Ad banner events are not handled.
class AdListenerAdapter implements e_2.a_2 {
    /**
     * Holds the ad screen, though none of the callbacks below use it.
     */
    final AdvertisingActivity activity;

    AdListenerAdapter(AdvertisingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e_2 adBanner, int errorCode) {
    }

    @Override
    public void a(e_2 adBanner) {
    }

    @Override
    public void b(e_2 adBanner) {
    }
}
