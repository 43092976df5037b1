/*
 * Reacts to a pro upgrade click in the listing adapter by asking the downloads fragment to refresh
 * its adapter, so the list is redrawn.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter4;

class RefreshCallback2 implements HomeListingAdapter4.ProUpgradeListener {
    final AbstractDownloadsFragment fragment;

    RefreshCallback2(AbstractDownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProUpgradeClick() {
        this.fragment.refreshAdapter();
    }
}
