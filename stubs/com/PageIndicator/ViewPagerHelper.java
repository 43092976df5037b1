/*
 * Stand-in for the pager title indicator library that the app bundled as com.PageIndicator (not
 * served by any registry): a row of title views above a ViewPager that follow its scrolling.
 */
package com.PageIndicator;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    /**
     * The indicator follows the pager from now on, starting at its current page.
     */
    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        indicator.onPageSelected(pager.getCurrentItem());
    }
}
