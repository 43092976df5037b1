/*
 * Click handler for the equaliser dialog's negative button: calls the caller's listener with
 * BUTTON_NEGATIVE, passing the builder itself as the DialogInterface, then dismisses through
 * EqualiserAlertDialog.dismiss.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final EqualiserAlertDialog dialog;
    final DialogInterface.OnClickListener clickListener;

    NegativeClickListener(EqualiserAlertDialog owner, DialogInterface.OnClickListener listener) {
        this.dialog = owner;
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null)
            clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog.dismiss();
    }
}
