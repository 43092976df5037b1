/*
 * Forwards MainActivity refresh events to the MediaDetailsFragment it was built with by calling
 * refreshDetails.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

class MainActivityRefreshListener implements MainActivity.RefreshListener {
    final MediaDetailsFragment fragment;

    MainActivityRefreshListener(MediaDetailsFragment mediaDetailsFragment) {
        this.fragment = mediaDetailsFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.refreshDetails();
    }
}
