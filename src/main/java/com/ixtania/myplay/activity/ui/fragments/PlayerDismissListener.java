/*
 * Restores the full player's state when an options popup closes: it re-enables the view that
 * opened the popup and clears the fragment's open-dialog flag.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.OptionsPopup2;

class PlayerDismissListener implements OptionsPopup2.DismissListener {
    final FullMusicPlayerFragment fragment;
    final View view;

    PlayerDismissListener(FullMusicPlayerFragment fullMusicPlayerFragment, View view) {
        fragment = fullMusicPlayerFragment;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setEnabled(true);
        fragment.setAnyDialogOpen(false);
    }
}
