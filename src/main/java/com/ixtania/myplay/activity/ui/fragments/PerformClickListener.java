/*
 * Forwards any click to the host's play button, so that button's own click handling runs.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class PerformClickListener implements View.OnClickListener {
    final MediaDetailsFragment host;

    PerformClickListener(MediaDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.playButton.performClick();
    }
}
