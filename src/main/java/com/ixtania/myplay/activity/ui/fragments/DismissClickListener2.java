/*
 * Dialog button listener that closes the dialog on any button; the owner fragment is kept but
 * never used in the click.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final DialogHostFragment owner;

    DismissClickListener2(DialogHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
