package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The back arrow of a screen's toolbar: it goes back like the back key.
 */
class ToolbarNavigationListener implements View.OnClickListener {
    final Fragment fragment;

    ToolbarNavigationListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
