/*
 * Stand-in for the pager title indicator library that the app bundled as com.PageIndicator (not
 * served by any registry): a row of title views above a ViewPager that follow its scrolling.
 */
package com.PageIndicator;

public final class Indicator {

    private Indicator() {
    }

    /**
     * Follows one title as the pages move: the title's page settled, coming into view (title
     * grows), going out of view (icon side), and the title's size for its scaling pivot.
     */
    public interface OnTransitionListener {
        void onPageIdle(int index, int totalCount);

        void scaleTitleOnScroll(int index, int totalCount, float enterPercent, boolean leftToRight);

        void setTitlePivot(int tabHeight, int titleWidth);

        void scaleIconOnScroll(int index, int totalCount, float leavePercent, boolean leftToRight);
    }
}
