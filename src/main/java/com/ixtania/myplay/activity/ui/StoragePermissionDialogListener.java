/*
 * Dialog button handler that asks the system for the local browser's storage permission with
 * request code 10001, which reaches the activity's permission result callback.
 * Activity.requestPermissions exists from API 23, as the annotation records.
 */
package com.ixtania.myplay.activity.ui;

import android.annotation.TargetApi;
import android.content.DialogInterface;

class StoragePermissionDialogListener implements DialogInterface.OnClickListener {
    final LocalBrowserIntentReceiverActivity activity;
    StoragePermissionDialogListener(LocalBrowserIntentReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(23)
    public void onClick(DialogInterface dialog, int which) {
        String[] permissions = new String[]{LocalBrowserIntentReceiverActivity.STORAGE_PERMISSION};
        this.activity.requestPermissions(permissions, 10001);
    }
}
