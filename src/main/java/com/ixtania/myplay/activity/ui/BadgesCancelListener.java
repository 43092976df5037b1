/*
 * Dismisses the cancelled dialog and then finishes BadgesAndCoinsActivity, so cancelling the
 * dialog also closes the screen behind it.
 */
package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;

class BadgesCancelListener implements DialogInterface.OnCancelListener {
    final BadgesAndCoinsActivity activity;

    BadgesCancelListener(BadgesAndCoinsActivity badgesAndCoinsActivity) {
        this.activity = badgesAndCoinsActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.activity.finish();
    }
}
