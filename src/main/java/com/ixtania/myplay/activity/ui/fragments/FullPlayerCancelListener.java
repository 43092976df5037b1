/*
 * When a dialog is cancelled rather than confirmed, resets the full player fragment's open-dialog
 * flag to false.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class FullPlayerCancelListener implements DialogInterface.OnCancelListener {
    final FullMusicPlayerFragment fragment;

    FullPlayerCancelListener(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.setAnyDialogOpen(false);
    }
}
