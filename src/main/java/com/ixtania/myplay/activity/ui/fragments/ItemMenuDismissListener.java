/*
 * Popup dismiss callback that re-enables the view it was given, so the episode's button can be
 * tapped again.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Re-enables the episode's more button when its menu is dismissed.
 */
class ItemMenuDismissListener implements PopupWindow.OnDismissListener {
    final PodcastDetailFragment.EpisodeAdapter callbackOwner;
    /**
     * The view to enable on dismiss.
     */
    final View view;

    ItemMenuDismissListener(PodcastDetailFragment.EpisodeAdapter callbackOwner, View view) {
        this.callbackOwner = callbackOwner;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setEnabled(true);
    }
}
