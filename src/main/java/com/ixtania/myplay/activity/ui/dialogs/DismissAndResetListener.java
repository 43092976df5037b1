/*
 * Click handler that dismisses a MiAccountDialog and then calls its startLoginActivity, in that
 * order.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

class DismissAndResetListener implements View.OnClickListener {
    final MiAccountDialog dialog;

    DismissAndResetListener(MiAccountDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.startLoginActivity();
    }
}
