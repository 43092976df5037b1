/*
 * This is the cancel counterpart of DismissAndFinishClickListener: any cancel of the dialog ends
 * IxtaniaPayActivity in the same way, reporting result -1 (RESULT_OK) to whoever started it.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Dialog;
import android.content.DialogInterface;

// Hide dialog and finish the activity with an OK result
class DismissAndFinishCancelListener extends Object implements DialogInterface.OnCancelListener
{
    final Dialog dialog;
    final IxtaniaPayActivity activity;

    DismissAndFinishCancelListener(IxtaniaPayActivity hungamapayactivity, Dialog dialog1)
    {
        activity = hungamapayactivity;
        dialog = dialog1;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
        dialog.dismiss();
        activity.setResult(-1);
        activity.finish();
    }
}
