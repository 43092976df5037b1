package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

/**
 * It's a dismiss listener class
 * This dismiss listener will use to dismiss the dialog
 *
 */
class TriviaCloseListener implements View.OnClickListener {

    final TriviaDialog dialog;

    TriviaCloseListener(TriviaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the trivia dialog without touching the show-again preference.
        dialog.dismiss();
    }
}
