/*
 * Re-enables the view that opened an options popup once that popup is dismissed, so the view can
 * be tapped again.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.OptionsPopup;

class ShareDismissListener implements OptionsPopup.DismissListener {
    final MediaDetailsFragment fragment;
    final View view;

    ShareDismissListener(MediaDetailsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        this.view.setEnabled(true);
    }
}
