/*
 * Stand-in for the pager title indicator library that the app bundled as com.PageIndicator (not
 * served by any registry): a row of title views above a ViewPager that follow its scrolling.
 */
package com.PageIndicator;

/**
 * A title of the row; enter and leave report how far the page of the title is coming into or
 * going out of view (0..1).
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
