package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.OptionsPopup3;

/**
 * When the player options popup closes, the view that opened it is enabled again and the player
 * no longer counts a dialog as open.
 */
class PlayerOptionListener implements OptionsPopup3.PopupDismissCallback {
    final FullMusicPlayerFragment fragment;
    final View view;

    PlayerOptionListener(FullMusicPlayerFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setEnabled(true);
        fragment.setAnyDialogOpen(false);
    }
}
