/*
 * A dialog button handler that cancels the dialog instead of dismissing it, so any
 * OnCancelListener registered on that dialog also runs.
 */
package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final IxtaniaPayActivity activity;

    DismissDialogListener(IxtaniaPayActivity hungamapayactivity) {
        activity = hungamapayactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
