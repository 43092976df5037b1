/*
 * Routes a click on a HomeListingAdapter4 section to that adapter's pro-upgrade listener, which
 * must be set before the click or it throws.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class SectionClickListener implements View.OnClickListener {
    private final HomeListingAdapter4 owner;

    SectionClickListener(HomeListingAdapter4 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.proListener.onProUpgradeClick();
    }
}
