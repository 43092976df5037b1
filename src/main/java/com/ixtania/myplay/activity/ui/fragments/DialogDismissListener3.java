/*
 * Dialog button handler that only dismisses the dialog it is clicked in, whatever button index it
 * receives; the ConfirmDialog passed in is only stored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class DialogDismissListener3
        implements android.content.DialogInterface.OnClickListener {
    final ConfirmDialog confirmDialog;

    DialogDismissListener3(ConfirmDialog confirmdialog) {
        confirmDialog = confirmdialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
