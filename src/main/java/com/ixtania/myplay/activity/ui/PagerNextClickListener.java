/*
 * Advances the fragment's ViewPager one page with a smooth scroll. On the last page ViewPager
 * clamps the index, so with 5 pages a request for index 5 stays at 4.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

public class PagerNextClickListener implements View.OnClickListener {
    final MediaDetailsFragment fragment;

    public PagerNextClickListener(MediaDetailsFragment mediaDetailsFragment) {
        this.fragment = mediaDetailsFragment;
    }

    @Override
    public void onClick(View v) {
        // Smooth scroll is requested explicitly with true.
        this.fragment.viewPager.setCurrentItem(this.fragment.viewPager.getCurrentItem() + 1, true);
    }
}
