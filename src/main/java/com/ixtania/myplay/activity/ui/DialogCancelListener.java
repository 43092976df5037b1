/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button was pressed,
 * without touching the activity.
 */
package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    DialogCancelListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
