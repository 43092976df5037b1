/*
 * Runnable that adds the given fragment over the home content with a slide-from-bottom animation,
 * puts it on the back stack, then calls refreshActionBar.
 */
package com.ixtania.myplay.activity.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixtania.music.songs.R;

/**
 * Shows a details screen a deep link asked for, once the home screen is up.
 */
class ShowFragmentRunnable implements Runnable {
    final HomeActivity activity;
    final Fragment fragment;

    ShowFragmentRunnable(HomeActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit,
                R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
        transaction.add(R.id.home_browse_by_fragmant_container, fragment, "MediaDetailsActivity");
        transaction.addToBackStack("MediaDetailsActivity");
        // Allowing state loss lets the commit go through even after the activity state was saved,
        // at the cost of the transaction possibly being lost on restore.
        transaction.commitAllowingStateLoss();
        activity.refreshActionBar();
    }
}
