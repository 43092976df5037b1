/*
 * Click handler that hands a tap on the favorites screen's back control to the host activity's
 * back handling.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;

class FavoritesBackClickListener implements View.OnClickListener {
    final FavoritesFragment favoritesFragment;
    FavoritesBackClickListener(FavoritesFragment fragment) {
        this.favoritesFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getActivity() returns null before attach or after detach; the exception that follows is
        // logged, so the click does not crash.
        try {
            this.favoritesFragment.getActivity().onBackPressed();
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }
}
