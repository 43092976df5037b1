/*
 * Dialog button handler that performs back navigation on the search result fragment's activity.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class DialogBackClickListener2 implements DialogInterface.OnClickListener {
    final OptionsFragment.SearchResultFragment fragment;

    DialogBackClickListener2(OptionsFragment.SearchResultFragment searchResultFragment) {
        fragment = searchResultFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If going back throws, for example when getActivity() returns null, the dialog is
        // cancelled instead.
        try {
            fragment.getActivity().onBackPressed();
        } catch (Exception e) {
            dialog.cancel();
        }
    }
}
