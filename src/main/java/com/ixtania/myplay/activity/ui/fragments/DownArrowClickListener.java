package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class DownArrowClickListener implements View.OnClickListener {
    final PlayerInfoFragment fragment;

    DownArrowClickListener(PlayerInfoFragment playerInfoFragment) {
        fragment = playerInfoFragment;
    }

    @Override
    public void onClick(View v) {
        // The down arrow closes the info page like the back key.
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
