/*
 * Click handler that only dismisses the MiAccountDialog it was created for.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final MiAccountDialog dialog;

    DismissListener(MiAccountDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
