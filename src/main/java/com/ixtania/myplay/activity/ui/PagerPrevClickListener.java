package com.ixtania.myplay.activity.ui;

import android.view.View;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

class PagerPrevClickListener implements View.OnClickListener {
    final MediaDetailsFragment fragment;

    PagerPrevClickListener(MediaDetailsFragment mediaDetailsFragment) {
        this.fragment = mediaDetailsFragment;
    }

    @Override
    public void onClick(View v) {
        // Moves back one page. ViewPager clamps an index below zero to the first page.
        this.fragment.viewPager.setCurrentItem(this.fragment.viewPager.getCurrentItem() - 1);
    }
}
