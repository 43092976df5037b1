/*
 * Connects a ViewPager to a MagicIndicator. attach stores both and builds a CommonNavigator whose
 * titles come from a PagerTitleAdapter, which reads pager through this helper. It then calls
 * ViewPagerHelper.bind on the two.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.PageIndicator.CommonNavigator;
import com.PageIndicator.MagicIndicator;
import com.PageIndicator.ViewPagerHelper;

public class PagerIndicatorHelper {

    private Context context;
    private MagicIndicator indicator;

    /**
     * Package-visible because PagerTitleAdapter and its click listener read it; it is null until
     * attach runs.
     */
    ViewPager pager;

    boolean bound = false;

    public PagerIndicatorHelper(Context context) {
        this.context = context;
    }

    public void attach(ViewPager pager, MagicIndicator indicator) {
        PagerIndicatorHelper.this.pager = pager;
        this.indicator = indicator;
        bindNavigator();
    }

    private void bindNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new PagerTitleAdapter(this));
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, pager);
    }

}
