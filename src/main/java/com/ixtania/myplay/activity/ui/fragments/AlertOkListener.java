package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

/**
 * The Ok button of a search screen's "no results" alert: it closes the alert.
 */
class AlertOkListener implements DialogInterface.OnClickListener {
    final Fragment fragment;

    AlertOkListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
