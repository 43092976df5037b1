/*
 * When the dialog is dismissed, re-enables the view that was passed in and then calls dismiss on
 * the dialog itself.
 */
package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;
import android.view.View;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final PopupOptionsDialog owner;final View view;

    DialogDismissListener(PopupOptionsDialog owner, View view) {
        this.owner = owner;this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        view.setEnabled(true);
        dialog.dismiss();
    }
}
