package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.view.View;

import java.util.Date;

/**
 * Handles the "remind me later" button of the rate dialog: the reminder date becomes now, so
 * the prompt waits before it shows again.
 */
class RemindLaterClickListener implements View.OnClickListener {
    final AppRater owner;
    final Dialog dialog;

    RemindLaterClickListener(AppRater owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.reminderDate = new Date();
        owner.saveState();
        dialog.dismiss();
    }
}
