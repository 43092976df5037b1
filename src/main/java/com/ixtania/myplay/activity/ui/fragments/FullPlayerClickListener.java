/*
 * Click handler that asks the full music player fragment to refresh its ad whenever the view is
 * tapped.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class FullPlayerClickListener implements View.OnClickListener {
    final FullMusicPlayerFragment fragment;

    FullPlayerClickListener(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshAd();
    }
}
