/*
 * Dialog button listener that cancels whichever dialog delivered the click, whatever the button
 * index.
 */
package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    CancelClickListener(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
