/*
 * On every back stack change of the fragment manager it is registered with, asks
 * MediaDetailsFragment to refresh its action bar, always passing false.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

public class PagerBackStackListener implements androidx.fragment.app.FragmentManager.OnBackStackChangedListener {
    final MediaDetailsFragment fragment;

    public PagerBackStackListener(MediaDetailsFragment mediaDetailsFragment) {
        this.fragment = mediaDetailsFragment;
    }

    @Override
    public void onBackStackChanged() {
        this.fragment.refreshActionBar(false);
    }
}
