/*
 * Dialog button handler for the language fragment whose click does nothing; it only holds a
 * reference to that fragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final LanguageFragment fragment;

    NoOpDialogClickListener(LanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
