/*
 * A dismiss listener that calls dismiss on the dialog being dismissed; the DialogHost it receives
 * is only stored.
 */
package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final DialogHost owner;

    DismissListener(DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
