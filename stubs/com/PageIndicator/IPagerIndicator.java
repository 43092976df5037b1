/*
 * Stand-in for the pager title indicator library that the app bundled as com.PageIndicator (not
 * served by any registry): a row of title views above a ViewPager that follow its scrolling.
 */
package com.PageIndicator;

/**
 * A mark drawn under the titles (e.g. a line under the selected one).
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
