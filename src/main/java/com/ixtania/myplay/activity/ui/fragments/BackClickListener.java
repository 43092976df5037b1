package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * Hands the click to the activity's back handling.
 */
class BackClickListener implements View.OnClickListener {
    final PlayerActionFragment fragment;

    BackClickListener(PlayerActionFragment playerActionFragment) {
        this.fragment = playerActionFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().onBackPressed();
    }
}
