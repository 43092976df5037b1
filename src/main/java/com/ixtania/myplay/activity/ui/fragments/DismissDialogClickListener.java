/*
 * Dialog button handler that cancels the dialog it is attached to, whatever button index arrives
 * as which.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final DialogHostFragment host;

    DismissDialogClickListener(DialogHostFragment parent) {
        host = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

    }
}
