package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MediaDetailsLoader loader;

    BackClickListener(MediaDetailsLoader parent) {
        loader = parent;
    }

    /**
     * Behaves like a system back press on the host activity.
     */
    @Override
    public void onClick(View v) {
        loader.getActivity().onBackPressed();
    }
}
