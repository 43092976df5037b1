package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter4;

/**
 * The upgrade button of the on-device list's message adapter: opens the pay screen.
 */
class ProUpgradeClickListener implements HomeListingAdapter4.ProUpgradeListener {
    final DownloadsBaseFragment fragment;

    ProUpgradeClickListener(DownloadsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProUpgradeClick() {
        fragment.openPayScreen();
    }
}
