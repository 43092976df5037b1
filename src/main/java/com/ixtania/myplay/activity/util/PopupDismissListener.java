/*
 * Dismiss handler for the options dialog that re-enables the anchor view. Dismissing an already
 * dismissed Dialog again does nothing.
 */
package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;
import android.view.View;

class PopupDismissListener implements DialogInterface.OnDismissListener {

    final View anchor;
    final OptionsPopup3 popup;

    PopupDismissListener(OptionsPopup3 popup, View anchor) {
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.anchor.setEnabled(true);
        dialog.dismiss();
    }
}
