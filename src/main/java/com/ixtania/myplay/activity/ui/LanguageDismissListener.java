package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;

/**
 * Dialog button that only cancels the dialog, leaving the LanguageSelectionActiviy open and its
 * result unset.
 */
class LanguageDismissListener implements DialogInterface.OnClickListener {
    final LanguageSelectionActiviy activity;

    LanguageDismissListener(LanguageSelectionActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
