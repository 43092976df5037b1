package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * Forwards any click to target.onBackPressed(). The clicked view is ignored.
 */
class ActionClickListener3 implements View.OnClickListener {
    final PodcastDetailFragment target;

    ActionClickListener3(PodcastDetailFragment fragment) {
        target = fragment;
    }

    @Override
    public void onClick(View view) {
        target.onBackPressed();
    }
}
