package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button that opens the device settings screen. If starting it throws, for example
 * ActivityNotFoundException when nothing handles the action, the stack trace is printed and
 * nothing else happens.
 */
class MainSettingsDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainSettingsDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            this.activity.startActivity(new Intent("android.settings.SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
