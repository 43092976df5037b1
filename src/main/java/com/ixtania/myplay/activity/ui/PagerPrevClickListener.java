/*
 * Moves the fragment's ViewPager back one page using the one-argument setCurrentItem. At index 0
 * the requested -1 is clamped by ViewPager to 0, so the page does not change.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

public class PagerPrevClickListener implements View.OnClickListener {
    final MediaDetailsFragment fragment;

    public PagerPrevClickListener(MediaDetailsFragment mediaDetailsFragment) {
        this.fragment = mediaDetailsFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.viewPager.setCurrentItem(this.fragment.viewPager.getCurrentItem() - 1);
    }
}
