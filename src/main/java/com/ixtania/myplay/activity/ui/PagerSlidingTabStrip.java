/*
 * Keeps a horizontal row of text tabs in step with a ViewPager. setViewPager registers an internal
 * page listener and builds one tab per adapter page. Pager scroll callbacks then store the current
 * position and fractional offset, scroll the row to keep the current tab in view, and trigger a
 * redraw. onDraw paints the indicator, underline and dividers from that shared state. Each page
 * callback is passed on to the optional delegate listener after the strip has handled it.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;

/**
 * A row of text tabs above a ViewPager, one per page (titled by the adapter's page titles). The
 * selected page is drawn with an indicator line under its tab, over a thin underline; a tab tap
 * moves the pager and tells the TabListener the tab's title.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Hears tab taps, by the tapped tab's title. */
    public interface TabListener {
        void onTabSelected(String tabName);
    }

    /**
     * Set only through setViewPager; notifyDataSetChanged and the idle-scroll snap both read it,
     * so a pager must be set before either runs.
     */
    ViewPager pager;
    TabListener listener;

    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    /**
     * Only one delegate is kept; a later setOnPageChangeListener call replaces it, and null turns
     * forwarding off.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private final Paint rectPaint = new Paint();

    /**
     * Cached from the adapter at the last rebuild. Drawing and styling loop over this count, not
     * the live adapter count, so adapter changes show only after notifyDataSetChanged.
     */
    private int tabCount;
    private int currentPosition;
    /**
     * Fraction of the way from currentPosition toward the next page, as ViewPager reports it, from
     * 0 up to below 1; zero means no interpolation.
     */
    private float currentPositionOffset;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    private int textSize;
    private boolean tabSwitch;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab row to the strip's full width when the tabs are
        // narrower. willNotDraw false is needed because a ViewGroup skips onDraw by default, and
        // the indicator would never be painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = dp(8);
        underlineHeight = dp(2);
        tabPadding = dp(24);
        // Converted to pixels once here, then applied with COMPLEX_UNIT_PX in updateTabStyles so
        // the system does not scale it a second time.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(int value) {
        // Truncates to an int: at density 2.0, dp(8) gives 16 px and dp(52) gives 104 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTabListener(TabListener listener) {
        this.listener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // The page listener is added before the tabs are built, so the strip follows every later
        // page change.
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Old tabs are removed first, so each rebuild gives exactly one tab per adapter page; a
        // null title becomes an empty label.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(int position, String title) {
        LanguageTextView tab = new LanguageTextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        // Each tab's click handler is bound to its index when the tab is created, so the tabs must
        // be rebuilt whenever the pages change.
        tab.setOnClickListener(new TabClickListener(this, position));
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View view = tabsContainer.getChildAt(i);
            if (view instanceof LanguageTextView) {
                LanguageTextView tab = (LanguageTextView) view;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // With tab switching on, the selected tab is shown in full colour and the rest
                // dimmed.
                tab.setAlpha(!tabSwitch || i == currentPosition ? 1f : 0.6f);
            }
        }
    }

    /**
     * Scrolls the row so the tab at position, moved right by offset pixels, sits about 52dp from
     * the left edge, leaving part of the previous tab visible. At density 2.0, a tab whose left
     * edge is 300 with offset 40 gives 340 - 104 = 236. The first tab with no offset scrolls to 0;
     * HorizontalScrollView clamps any value outside the scroll range.
     */
    private void scrollToChild(int position, int offset) {
        // Returns early when there are no tabs or the index is past the built tabs, for example
        // before the first rebuild.
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= dp(52);
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // While scrolling, the indicator slides between the current tab and the next one.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of the two tabs' edges. With offset 0.25, a current tab from 0 to 200
            // and a next tab from 200 to 300, the line runs from 50 to 225.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        // The indicator is painted first and the full-width underline after it, so where they
        // overlap along the bottom, the underline is drawn over the indicator.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        if (dividerColor != Color.TRANSPARENT) {
            rectPaint.setColor(dividerColor);
            // Draws one 1px line at the right edge of every tab but the last, inset 12dp from the
            // top and bottom. A transparent dividerColor skips them all.
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawRect(tab.getRight(), dp(12), tab.getRight() + 1, height - dp(12), rectPaint);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Position and offset are stored for onDraw. The row is scrolled by the same fraction
            // of the tab's width: an offset of 0.5 on a 200px tab scrolls it 100px further.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the swipe settles, the row snaps to the pager's current item with no fractional
            // offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Updates the alpha styling at once; the indicator itself moves through
            // onPageScrolled, which invalidates the view.
            currentPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * Takes pixels, not sp, and restyles the existing tabs right away.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    /**
     * Color.TRANSPARENT turns the dividers off entirely instead of drawing invisible lines.
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /** With tab switching on, only the selected tab is drawn at full strength. */
    public void setTabSwitch(boolean tabSwitch) {
        this.tabSwitch = tabSwitch;
        updateTabStyles();
    }

    /**
     * Takes pixels; onDraw measures both heights up from the strip's bottom edge.
     */
    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }
}
