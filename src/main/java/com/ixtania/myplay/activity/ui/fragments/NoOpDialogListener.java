/*
 * Dialog button listener for FullMusicPlayerFragment that does nothing, so pressing the button
 * only closes the dialog.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final FullMusicPlayerFragment fragment;

    NoOpDialogListener(FullMusicPlayerFragment fullMusicPlayerFragment) {
        fragment = fullMusicPlayerFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
