package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * Retry button for the home screen.
 */
class RetryClickListener4 implements View.OnClickListener {
    final HomeContentFragment holder;

    RetryClickListener4(HomeContentFragment homeContentFragment) {
        this.holder = homeContentFragment;
    }

    @Override
    public void onClick(View view) {
        HomeContentFragment homeContentFragment = this.holder;
        // Reloads new releases from page 1, with results going to the fragment's own response
        // listener.
        homeContentFragment.dataManager.fetchHomeList(homeContentFragment.responseListener, 0, HomeContentFragment.PAGE_SIZE, null);
    }
}
