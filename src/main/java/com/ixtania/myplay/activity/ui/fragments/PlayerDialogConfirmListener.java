/*
 * Confirm handler for a FullMusicPlayerFragment dialog. It records in PlayerPreferences that the
 * dialog was confirmed, then opens the equalizer.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

import com.ixtania.myplay.activity.util.PlayerPreferences;

class PlayerDialogConfirmListener implements DialogInterface.OnClickListener {
    final FullMusicPlayerFragment fragment;

    PlayerDialogConfirmListener(FullMusicPlayerFragment fullMusicPlayerFragment) {
        this.fragment = fullMusicPlayerFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The preference is written before openEqualizer runs, so it stays stored even if opening
        // fails.
        PlayerPreferences.getInstance(this.fragment.getActivity()).setDialogConfirmed();
        this.fragment.openEqualizer();
    }
}
