/*
 * The cancel-button handler for the rating prompt. It sets declinedToRate, which makes
 * shouldPrompt return false until a version change, saves it, then dismisses the dialog.
 */
package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.view.View;

class DeclineClickListener implements View.OnClickListener {
    final AppRater owner;
    final Dialog dialog;

    DeclineClickListener(AppRater owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.declinedToRate = true;
        owner.saveState();
        dialog.dismiss();
    }
}
