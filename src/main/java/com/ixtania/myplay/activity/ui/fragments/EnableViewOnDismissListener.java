package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.MediaOptionsPopup;

/**
 * Enables the view again once the popup closes. The view was disabled while the popup was showing.
 */
class EnableViewOnDismissListener implements MediaOptionsPopup.PopupDismissListener{
    final RadioDetailsFragment outer;
    final View view;

    EnableViewOnDismissListener(RadioDetailsFragment radioDetailsFragment, View view) {
        this.outer=radioDetailsFragment;
        this.view=view;
    }

    @Override
    public void onDismiss() {
        this.view.setEnabled(true);
    }
}
