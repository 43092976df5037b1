package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;

/**
 * The storage permission prompt was cancelled: it goes away and nothing is asked.
 */
class PermissionCancelListener implements DialogInterface.OnCancelListener {
    final HomeActivity activity;

    PermissionCancelListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
