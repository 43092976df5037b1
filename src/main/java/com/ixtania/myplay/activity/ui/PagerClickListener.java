/*
 * Forwards a click to MediaDetailsFragment.onCloseClick. Unlike FragmentActivityClickListener, it
 * does not first check that the fragment is attached.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

public class PagerClickListener implements View.OnClickListener {
    final MediaDetailsFragment fragment;

    public PagerClickListener(MediaDetailsFragment mediaDetailsFragment) {
        this.fragment = mediaDetailsFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onCloseClick();
    }
}
