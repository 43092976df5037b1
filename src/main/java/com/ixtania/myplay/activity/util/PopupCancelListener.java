/*
 * Cancel handler for the options dialog. It dismisses the dialog, drops the popup's popupWindow
 * reference, re-enables the anchor and runs the popup's onDismiss cleanup.
 */
package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;
import android.view.View;

class PopupCancelListener implements DialogInterface.OnCancelListener {
    final View anchor;
    final OptionsPopup3 popup;

    PopupCancelListener(OptionsPopup3 popup, View anchor) {
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.popup.popupWindow = null;
        this.anchor.setEnabled(true);
        this.popup.onDismiss();
    }
}
