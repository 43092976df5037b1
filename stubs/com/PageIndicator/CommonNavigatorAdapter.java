/*
 * Stand-in for the pager title indicator library that the app bundled as com.PageIndicator (not
 * served by any registry): a row of title views above a ViewPager that follow its scrolling.
 */
package com.PageIndicator;

import android.content.Context;

/**
 * Makes the titles of the row (views that implement IPagerTitleView) and its optional mark.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * null for no mark.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
