/*
 * Click listener that sends taps on its view to VideoPlaylistDetailsFragment.onBackPressed, so the
 * toolbar icon works as a back button.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ToolbarBackClickListener implements View.OnClickListener {
    final VideoPlaylistDetailsFragment fragment;

    ToolbarBackClickListener(VideoPlaylistDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onBackPressed();
    }
}
