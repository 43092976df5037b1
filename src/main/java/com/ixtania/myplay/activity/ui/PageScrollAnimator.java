/*
 * Scales a tab's title and icon as the page indicator scrolls: one callback grows them and the
 * other shrinks them. The title pivots at its horizontal centre and at 80% of its own height, not
 * the tab sizes passed in. onPageIdle does nothing.
 */
package com.ixtania.myplay.activity.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.PageIndicator.Indicator;

class PageScrollAnimator implements Indicator.OnTransitionListener {
    final ImageView icon;
    final PagerTitleAdapter owner;
    final TextView title;

    PageScrollAnimator(PagerTitleAdapter adapter, TextView titleIn, ImageView iconIn) {
        this.owner = adapter;
        this.icon = iconIn;
        this.title = titleIn;
    }

    @Override
    public void onPageIdle(int nPos, int nLen) {
    }

    @Override
    public void scaleTitleOnScroll(int nPos, int nLen, float fOffset, boolean bIsScrollingRight) {
        // The title grows from 0.8 at offset 0 to about 1.3 at offset 1 (0.8 + 0.5). The icon
        // stretches only vertically, reaching about 1.7.
        this.title.setScaleX(0.8f + (fOffset * 0.49999994f));
        this.title.setScaleY(0.8f + (fOffset * 0.49999994f));
        this.icon.setScaleY(0.8f + (fOffset * 0.90000004f));
    }

    @Override
    public void setTitlePivot(int nTabHeight, int nTitleWidth) {
        this.title.setPivotY((float) (this.title.getHeight() * 0.8));
        this.title.setPivotX((float) (this.title.getWidth() / 2));
    }

    @Override
    public void scaleIconOnScroll(int nPos, int nLen, float fOffset, boolean bIsScrollingRight) {
        // The title mirrors the growth curve, going from 1.3 at offset 0 down to about 0.8 at
        // offset 1. The icon height goes from 1.2 to about 0.7, so for the icon the two curves do
        // not meet.
        this.title.setScaleX(1.3f + (fOffset * -0.49999994f));
        this.title.setScaleY(1.3f + (fOffset * -0.49999994f));
        this.icon.setScaleY(1.2f + (fOffset * -0.49999994f));
    }
}
