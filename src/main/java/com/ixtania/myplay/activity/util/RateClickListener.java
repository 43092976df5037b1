package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.view.View;

/**
 * Handles the "rate" button of the rate dialog: opens the app's store page (which records the
 * current version as rated) and closes the dialog.
 */
class RateClickListener implements View.OnClickListener {
    final AppRater owner;
    final Dialog dialog;

    RateClickListener(AppRater owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.openStorePage(owner.context);
        dialog.dismiss();
    }
}
