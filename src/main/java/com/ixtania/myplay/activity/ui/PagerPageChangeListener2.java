/*
 * Reacts to page selection in MediaDetailsFragment's ViewPager. It reports the swipe direction to
 * analytics, remembers the new position and resets the previous and next buttons.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

public class PagerPageChangeListener2 implements ViewPager.OnPageChangeListener {
    final MediaDetailsFragment fragment;

    public PagerPageChangeListener2(MediaDetailsFragment mediaDetailsFragment) {
        this.fragment = mediaDetailsFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
    }

    @Override
    public void onPageSelected(int position) {
        // lastPagePosition is -1 until the first selection, so that selection is not tracked. For
        // example, moving from 2 to 3 reports right and from 3 to 2 reports left, and an equal
        // position also reports left.
        if (this.fragment.lastPagePosition != -1) {
            if (this.fragment.lastPagePosition < position) {
                CommonAnalytics.trackDetailPageSwipe(this.fragment.detailsSource, "right");
            } else {
                CommonAnalytics.trackDetailPageSwipe(this.fragment.detailsSource, "left");
            }
        }
        this.fragment.lastPagePosition = position;
        // Both buttons are hidden before updateNavigationButtons runs, so it starts from a hidden
        // state.
        this.fragment.previousButton.setVisibility(View.GONE);
        this.fragment.nextButton.setVisibility(View.GONE);
        this.fragment.updateNavigationButtons();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
