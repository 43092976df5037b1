/*
 * Retry handler for HomeContentFragment that requests the home list again from 0 with PAGE_SIZE,
 * and the fragment's own responseListener receives the result.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class RetryClickListener4 implements View.OnClickListener {
    final HomeContentFragment fragment;

    RetryClickListener4(HomeContentFragment homeContentFragment) {
        this.fragment = homeContentFragment;
    }

    @Override
    public void onClick(View view) {
        HomeContentFragment homeContentFragment = this.fragment;
        homeContentFragment.dataManager.fetchHomeList(homeContentFragment.responseListener, 0, HomeContentFragment.PAGE_SIZE, null);
    }
}
