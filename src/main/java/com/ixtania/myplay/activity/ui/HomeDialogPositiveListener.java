/*
 * On a dialog button click, clears the settings' prompt-pending flag if it is set. The which
 * argument is ignored, so every button using this listener does the same.
 */
package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;

class HomeDialogPositiveListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeDialogPositiveListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(DialogInterface v, int which) {
        if (this.activity.appSettings.isPromptPending()) {
            this.activity.appSettings.setPromptPending(false);
        }
    }
}
