package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * The discovery options' Apply button: the full player reloads its mood radio with the edited
 * options (it does nothing when they are unchanged).
 */
class ApplyClickListener implements View.OnClickListener {
    final DiscoveryOptionsFragment fragment;

    ApplyClickListener(DiscoveryOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getParentFragment() instanceof FullMusicPlayerFragment) {
            ((FullMusicPlayerFragment) fragment.getParentFragment()).playMoodRadio();
        }
    }
}
