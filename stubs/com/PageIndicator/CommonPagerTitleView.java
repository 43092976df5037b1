/*
 * Stand-in for the pager title indicator library that the app bundled as com.PageIndicator (not
 * served by any registry): a row of title views above a ViewPager that follow its scrolling.
 */
package com.PageIndicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A title made of any content view; its listener animates the content as the pages move.
 */
public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {

    private Indicator.OnTransitionListener listener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(View contentView) {
        removeAllViews();
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnPagerTitleChangeListener(Indicator.OnTransitionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && listener != null) {
            listener.setTitlePivot(bottom - top, right - left);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (listener != null) {
            listener.onPageIdle(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (listener != null) {
            listener.onPageIdle(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (listener != null) {
            listener.scaleIconOnScroll(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (listener != null) {
            listener.scaleTitleOnScroll(index, totalCount, enterPercent, leftToRight);
        }
    }
}
