/*
 * Dialog click listener holding a HomeActivity reference; its onClick, marked for API 23, does
 * nothing for any button.
 */
package com.ixtania.myplay.activity.ui;

import android.annotation.TargetApi;
import android.content.DialogInterface;

class HomeDialogClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeDialogClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    @TargetApi(23)
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
