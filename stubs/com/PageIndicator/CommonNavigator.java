/*
 * Stand-in for the pager title indicator library that the app bundled as com.PageIndicator (not
 * served by any registry): a row of title views above a ViewPager that follow its scrolling.
 */
package com.PageIndicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The scrollable row of titles made by its adapter; it tells each title how far its page is in
 * view and keeps the selected title in sight.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;

    private final LinearLayout titleContainer;

    private CommonNavigatorAdapter adapter;

    private IPagerIndicator pagerIndicator;

    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(titleContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    private void rebuild() {
        titleContainer.removeAllViews();
        pagerIndicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        pagerIndicator = adapter.getIndicator(getContext());
        if (pagerIndicator instanceof View) {
            addView((View) pagerIndicator);
        }
        onPageSelected(Math.min(selected, Math.max(count - 1, 0)));
    }

    private IPagerTitleView titleAt(int index) {
        View child = titleContainer.getChildAt(index);
        return child instanceof IPagerTitleView ? (IPagerTitleView) child : null;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleContainer.getChildCount();
        IPagerTitleView leaving = titleAt(position);
        IPagerTitleView entering = position + 1 < count ? titleAt(position + 1) : null;
        if (leaving != null) {
            // Both calls here always pass true for leftToRight, whichever way the pager moves; in
            // the MagicIndicator library the navigator instead works the direction out from
            // whether the scroll position grew or shrank since the last call.
            leaving.onLeave(position, count, positionOffset, true);
        }
        if (entering != null) {
            entering.onEnter(position + 1, count, positionOffset, true);
        }
        if (pagerIndicator != null) {
            pagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * The selected title is fully entered, every other fully left.
     */
    public void onPageSelected(int position) {
        selected = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onEnter(i, count, 1f, true);
                title.onSelected(i, count);
            } else {
                title.onLeave(i, count, 1f, true);
                title.onDeselected(i, count);
            }
        }
        View selectedView = titleContainer.getChildAt(position);
        if (selectedView != null) {
            scrollView.smoothScrollTo(selectedView.getLeft() + selectedView.getWidth() / 2 - getWidth() / 2, 0);
        }
        if (pagerIndicator != null) {
            pagerIndicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (pagerIndicator != null) {
            pagerIndicator.onPageScrollStateChanged(state);
        }
    }
}
