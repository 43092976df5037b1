package com.ixtania.myplay.activity.util;

import androidx.viewpager.widget.ViewPager;

/**
 * Marker type that adds no members of its own; it only inherits those of ViewPager.OnPageChangeListener.
 */
public interface ViewPagerPageListener extends ViewPager.OnPageChangeListener {


}
