/*
 * Set as the dialog's dismiss listener, it re-enables the view that opened the dialog, however the
 * dialog closed.
 */
package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;
import android.view.View;

/** The options dialog closed: its anchor button works again. */
class OptionsDismissListener implements DialogInterface.OnDismissListener {
    final BasePopup owner;
    final View view;

    OptionsDismissListener(BasePopup owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        view.setEnabled(true);
        dialog.dismiss();
    }
}
