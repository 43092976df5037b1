/*
 * Back-key handler for LanguageDialogFragment that dismisses it and reports a null result to its
 * listener, so the caller receives null instead of a category. Returning true marks the back key
 * as consumed.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final LanguageDialogFragment dialog;

    DialogKeyListener(LanguageDialogFragment owner) {
        this.dialog = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
            if (this.dialog.listener != null) {
                this.dialog.listener.onResult(null);
            }
            return true;
        }
        // Returns false for other keys, so only back events are consumed.
        return false;
    }
}
