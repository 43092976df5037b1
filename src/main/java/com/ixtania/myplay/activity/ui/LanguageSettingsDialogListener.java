package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Dialog button that opens the system Settings screen and cancels the dialog. Because the screen
 * is started for result with request code 1001, the activity's onActivityResult receives the
 * outcome under that code.
 */
class LanguageSettingsDialogListener implements DialogInterface.OnClickListener {
    final LanguageSelectionActiviy activity;

    LanguageSettingsDialogListener(LanguageSelectionActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final Intent intent = new Intent(Settings.ACTION_SETTINGS);
        this.activity.startActivityForResult(intent, 1001);
        dialogInterface.cancel();
    }
}
