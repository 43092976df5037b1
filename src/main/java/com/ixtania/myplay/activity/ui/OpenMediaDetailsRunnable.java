package com.ixtania.myplay.activity.ui;

import androidx.fragment.app.Fragment;

/**
 * Makes a details screen the current one: no tabs, logo or title above it.
 */
class OpenMediaDetailsRunnable implements Runnable {
    final HomeActivity activity;
    final Fragment fragment;

    OpenMediaDetailsRunnable(HomeActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        activity.hideHomeTabBar();
        activity.setLogoVisible(false);
        activity.setTitleVisible(false);
        activity.setCurrentFragment(fragment);
    }
}
