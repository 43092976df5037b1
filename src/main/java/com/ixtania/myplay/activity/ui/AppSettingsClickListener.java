package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's page of the system settings, where the user can allow a permission.
 */
class AppSettingsClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    AppSettingsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
