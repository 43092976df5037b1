/*
 * Re-enables the given view when a media options popup is dismissed, so the control that opened
 * the popup can be tapped again.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.MediaOptionsPopup;

class EnableViewOnDismissListener implements MediaOptionsPopup.PopupDismissListener{
    final VideoPlaylistClickListener outer;
    final View view;

    EnableViewOnDismissListener(VideoPlaylistClickListener clickListener, View view) {
        this.outer=clickListener;
        this.view=view;
    }

    @Override
    public void onDismiss() {
        this.view.setEnabled(true);
    }
}
