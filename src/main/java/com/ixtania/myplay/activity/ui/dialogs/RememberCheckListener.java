/*
 * Copies each checkbox change into the dialog's rememberChecked, which PositiveClickListener reads
 * when the positive button is tapped.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.widget.CompoundButton;

class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EqualiserAlertDialog dialog;

    RememberCheckListener(EqualiserAlertDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog.rememberChecked = isChecked;
    }
}
