/*
 * Dialog button handler that commits a pending mode change. It marks the mode as changed and no
 * longer pending in AppPreferences, broadcasts the mode_changed intent, finishes the activity when
 * asked to, and clears AppUtils.activeDialog.
 */
package com.ixtania.myplay.activity.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

final class ModeChangeConfirmListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final boolean finishActivity;


    ModeChangeConfirmListener(Activity activity, boolean finishActivity) {
        this.activity = activity;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The button index is ignored, so any button wired to this listener confirms the change.
        AppPreferences preferences = AppPreferences.getInstance(this.activity);

        preferences.setModeChanged(true);
        preferences.setModeChangePending(false);

        activity.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.mode_changed"));
        if (finishActivity) {
            activity.finish();
        }
        AppUtils.activeDialog = null;


    }
}
