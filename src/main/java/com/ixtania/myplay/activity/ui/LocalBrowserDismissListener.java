/*
 * Closes the local browser activity whenever the dialog it listens to is dismissed, however the
 * dismissal happens.
 */
package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;

class LocalBrowserDismissListener implements DialogInterface.OnDismissListener {
    final LocalBrowserIntentReceiverActivity activity;
    LocalBrowserDismissListener(LocalBrowserIntentReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
