/*
 * A click on the view it is attached to dismisses the stored dialog first and then finishes
 * BadgesAndCoinsActivity, which closes the screen as well.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Dialog;
import android.view.View;

class BadgesDialogDismissClickListener implements View.OnClickListener {
    final BadgesAndCoinsActivity activity;
    final Dialog dialog;

    BadgesDialogDismissClickListener(BadgesAndCoinsActivity badgesAndCoinsActivity, Dialog dialog) {
        this.activity = badgesAndCoinsActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
