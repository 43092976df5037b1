package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button that leaves language selection: it reports RESULT_CANCELED, finishes the
 * LanguageSelectionActiviy and cancels the dialog.
 */
class LanguageCancelListener implements DialogInterface.OnClickListener {
    final LanguageSelectionActiviy activity;

    LanguageCancelListener(LanguageSelectionActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The result has to be set before finish for the caller to receive the cancel code.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
        dialogInterface.cancel();
    }
}
