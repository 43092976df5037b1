/*
 * Dialog button handler that sends a back press to the fragment's activity. If that throws, for
 * example with no activity attached, the dialog is cancelled instead.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class DialogBackClickListener implements DialogInterface.OnClickListener {
    final OptionsFragment fragment;

    DialogBackClickListener(OptionsFragment newFrag) {
        fragment = newFrag;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            fragment.getActivity().onBackPressed();
        } catch (Exception e) {
            dialog.cancel();
        }
    }

}
