/*
 * Click handler for the equaliser dialog's positive button: saves the remember setting, calls the
 * caller's listener with BUTTON_POSITIVE, then dismisses the dialog.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final EqualiserAlertDialog dialog;
    final DialogInterface.OnClickListener clickListener;

    PositiveClickListener(EqualiserAlertDialog owner, DialogInterface.OnClickListener listener) {
        this.dialog = owner;
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The stored value is the opposite of the checkbox: checked saves false, unchecked saves
        // true.
        if (dialog.rememberChecked) {
            dialog.settings.setEqualiserRemembered(false);
        } else {
            dialog.settings.setEqualiserRemembered(true);
        }
        if (clickListener != null)
            clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
