/*
 * Handles a custom alert's positive button by reporting BUTTON_POSITIVE to the optional
 * DialogInterface listener, with the CustomAlertBuilder as the dialog argument.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.content.DialogInterface;
import android.view.View;

class PositiveDialogButtonListener2 implements View.OnClickListener {

    final CustomAlertBuilder dialog;
    final DialogInterface.OnClickListener listener;

    PositiveDialogButtonListener2(CustomAlertBuilder dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // Runs after the callback and even with a null listener, so a tap on the button closes the
        // alert in every case.
        this.dialog.dismiss();
    }
}
