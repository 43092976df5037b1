/*
 * Clears the host downloads fragment's selection whenever the dialog it is attached to is
 * cancelled, for example by the back button.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final AbstractDownloadsFragment host;

    DialogCancelListener(AbstractDownloadsFragment host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        host.clearSelection();
    }
}
