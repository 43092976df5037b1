/*
 * Dialog button handler that opens the system Settings screen through the host fragment's
 * startActivity, whichever button it is attached to.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    final DialogHostFragment host;

    OpenSettingsClickListener(DialogHostFragment parent) {
        host = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        host.startActivity(intent);

    }
}
