/*
 * Handles a custom alert's positive button by reporting BUTTON_POSITIVE to the optional
 * DialogInterface listener, passing the CustomAlertBuilder as the dialog.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.content.DialogInterface;
import android.view.View;

class PositiveDialogButtonListener implements View.OnClickListener {

    final CustomAlertBuilder dialog;
    final DialogInterface.OnClickListener listener;

    PositiveDialogButtonListener(CustomAlertBuilder dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // Dismiss runs after the callback and also when no listener was given, so the button
        // closes the alert in every case.
        this.dialog.dismiss();
    }
}
