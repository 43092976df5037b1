/*
 * Lets the keyboard's Done action in the playlist dialog act exactly like pressing that dialog's
 * done button.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final PlaylistDialogFragment owner;

    EditorActionListener(PlaylistDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes Done; any other action returns false so the text view keeps its
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.owner.doneButton.performClick();
            return true;
        }
        return false;
    }
}
