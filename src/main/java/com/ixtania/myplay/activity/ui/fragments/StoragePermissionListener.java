/*
 * Dialog button handler that requests write-external-storage permission through the player bar
 * fragment with request code 10001, which that fragment's permission-result callback receives.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

class StoragePermissionListener implements DialogInterface.OnClickListener {

    final PlayerBarFragment fragment;

    StoragePermissionListener(PlayerBarFragment fragment) {
        this.fragment = fragment;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String permission[] = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        fragment.requestPermissions(permission, 10001);
    }
}
