/*
 * Closes the email verification dialog when its underlined edit-email text is tapped.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final EmailVerificationDialog dialog;

    DismissClickListener(EmailVerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
