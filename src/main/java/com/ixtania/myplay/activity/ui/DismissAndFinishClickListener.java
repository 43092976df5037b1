/*
 * A tap on the view this listener is attached to closes the stored dialog and ends
 * IxtaniaPayActivity with result -1, which is Activity.RESULT_OK, so the caller receives a success
 * result.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Dialog;
import android.view.View;

// Hide dialog and finish the activity with an OK result
class DismissAndFinishClickListener extends Object implements View.OnClickListener
{
    final Dialog dialog;
    final IxtaniaPayActivity activity;

    DismissAndFinishClickListener(IxtaniaPayActivity hungamapayactivity, Dialog dialog1)
    {
        activity = hungamapayactivity;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        activity.setResult(-1);
        activity.finish();
    }
}
