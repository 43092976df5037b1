package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.FullPlayerSettingsPopup;

class PopupDismissListener implements FullPlayerSettingsPopup.DismissListener {
    final FullMusicPlayerFragment fragment;
    final View view;

    PopupDismissListener(FullMusicPlayerFragment parent, View btn) {
        fragment = parent;
        view = btn;
    }

    /**
     * Re-enables the button that opened the settings popup; no dialog is open over the player any
     * more.
     */
    @Override
    public void onDismiss() {
        view.setEnabled(true);
        fragment.setAnyDialogOpen(false);
    }
}
