package com.ixtania.myplay.activity.ui;

import android.view.View;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

class PagerClickListener implements View.OnClickListener {
    final MediaDetailsFragment fragment;

    PagerClickListener(MediaDetailsFragment mediaDetailsFragment) {
        this.fragment = mediaDetailsFragment;
    }

    @Override
    public void onClick(View v) {
        // Every click goes straight to the fragment's onCloseClick.
        this.fragment.onCloseClick();
    }
}
