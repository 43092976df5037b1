/*
 * On a click, dismisses the dialog it was built with and then finishes BadgesAndCoinsActivity, in
 * that order, so the whole badges screen closes.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Dialog;
import android.view.View;

class BadgesDialogDismissListener implements View.OnClickListener {
    final BadgesAndCoinsActivity activity;
    final Dialog dialog;

    BadgesDialogDismissListener(BadgesAndCoinsActivity badgesAndCoinsActivity, Dialog dialog) {
        this.activity = badgesAndCoinsActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
