/*
 * Re-enables a view when an item menu dialog is dismissed, so it responds to input again; an
 * exception while enabling is printed, not thrown.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.ItemMenuDialog;

class ButtonEnableOnDismiss implements ItemMenuDialog.DismissListener {
    final PodcastDetailFragment.EpisodeAdapter callbackOwner;
    final View view;

    ButtonEnableOnDismiss(PodcastDetailFragment.EpisodeAdapter callbackOwner, View view) {
        this.callbackOwner = callbackOwner;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        try {
            view.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
