/*
 * Finishes IxtaniaPayActivity whenever its dialog is cancelled. Unlike the dismiss-and-finish
 * listeners, it sets no result itself.
 */
package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;

class IxtaniaPayCancelListener implements DialogInterface.OnCancelListener {
    final IxtaniaPayActivity activity;

    IxtaniaPayCancelListener(IxtaniaPayActivity hungamapayactivity) {
        this.activity = hungamapayactivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
