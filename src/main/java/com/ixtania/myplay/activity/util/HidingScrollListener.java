/*
 * Tracks vertical RecyclerView scrolling to hide or show a toolbar-sized header through onHide and
 * onShow, and reports the partial offset through onScrollPosition. onScrolled adds each dy to a
 * bounded offset and to a running total. When scrolling goes idle, onScrollStateChanged snaps the
 * header fully hidden or fully shown based on those two values. In debug mode it also sends the
 * last visible position reached after a user drag to analytics.
 */
package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Header offset in pixels, clamped to 0..hideThreshold at the start of each onScrolled: 0
     * means fully shown, hideThreshold means fully hidden.
     */
    private int scrollDistance = 0;
    private boolean isVisible = true;
    /**
     * Set on SCROLL_STATE_DRAGGING and cleared at idle, so only scrolls begun by a user drag lead
     * to a scroll-depth report.
     */
    boolean dragged = false;
    private boolean debugEnabled = false;
    private boolean hideEnabled = true;
    private String screenTag = null;

    /**
     * Toolbar height plus 1dp, in pixels: the offset at which the header counts as fully hidden.
     */
    private int hideThreshold;

    /**
     * Running sum of dy; once it goes negative the next event resets it to 0. It keeps the header
     * shown near the top of the list.
     */
    private int totalDy;

    /**
     * Last position sent to analytics, so the same position is not reported twice in a row.
     */
    private int lastLoggedPosition;

    public HidingScrollListener(Context context) {
        hideThreshold = (int) (AppUtils.getToolbarHeight(context) + context.getResources().getDimension(R.dimen.margin_1dp));
    }

    public HidingScrollListener(Context context, boolean isDebug) {
        this.debugEnabled = isDebug;
        hideThreshold = (int) (AppUtils.getToolbarHeight(context) + context.getResources().getDimension(R.dimen.margin_1dp));
    }

    public HidingScrollListener(Context context, boolean isDebug, String tag) {
        this(context,isDebug);
        this.screenTag = tag;
    }

    private void clampScrollDistance() {
        if (scrollDistance > hideThreshold) {
            scrollDistance = hideThreshold;
        } else if (scrollDistance < 0) {
            scrollDistance = 0;
        }
    }

    public abstract void onHide();

    public abstract void onShow();

    public abstract void onScrollPosition(int position);

    /**
     * onHide fires only if the header was not already fully hidden, so repeated idle events do not
     * call it again.
     */
    private void hideTabs() {
        if (scrollDistance < hideThreshold) {
            onHide();
            scrollDistance = hideThreshold;
        }
        isVisible = false;
    }

    /**
     * onShow fires only if the header was not already fully shown; either way the state becomes
     * visible.
     */
    private void showTabs() {
        if (scrollDistance > 0) {
            onShow();
            scrollDistance = 0;
        }
        isVisible = true;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (hideEnabled) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // When the total scroll is under one header height, near the top, the header is
                // shown whatever the offset.
                if (totalDy < hideThreshold) {
                    showTabs();
                } else {
                    if (isVisible) {
                        // While shown, an offset above 10 px commits to hiding; e.g. an offset of
                        // 12 hides and an offset of 8 snaps back to shown.
                        if (scrollDistance > 10f) {
                            hideTabs();
                        } else {
                            showTabs();
                        }
                    } else {
                        // While hidden, the header returns only if pulled back more than 70 px;
                        // with threshold 150, offset 70 gives 80 and shows, while offset 100 gives
                        // 50 and stays hidden.
                        if ((hideThreshold - scrollDistance) > 70f) {
                            showTabs();
                        } else {
                            hideTabs();
                        }
                    }
                }
            }
        }
        if (debugEnabled) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    System.out.println(ScreenTracker.getCurrentScreen() + " HidingScrollListenerTab SCROLL_STATE_IDLE ::::" + dragged);
                    if (dragged) {
                        try {
                            int position = CarouselHelper.findLastVisibleItemPosition(recyclerView.getLayoutManager());
                            // Positions are 0-based, so position + 1 is reported; position 0 and a
                            // repeat of the last logged position are skipped.
                            if (lastLoggedPosition != position && position > 0) {
                                if (!TextUtils.isEmpty(screenTag))
                                    CommonAnalytics.trackPageScrolled(screenTag, position + 1);
                                else CommonAnalytics.trackPageScrolled(ScreenTracker.getCurrentScreen(), position + 1);
                                lastLoggedPosition = position;
                            }
                        } catch (Exception e) {
                            AppLogger.logException(e);
                        }
                    }
                    dragged = false;
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    dragged = true;
                    System.out.println(ScreenTracker.getCurrentScreen() + " HidingScrollListenerTab SCROLL_STATE_DRAGGING ::::" + dragged);
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    System.out.println(ScreenTracker.getCurrentScreen() + " HidingScrollListenerTab SCROLL_STATE_SETTLING ::::" + dragged);
                    break;
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Clamps first because the previous call's += dy may have pushed the offset past either
        // bound.
        clampScrollDistance();
        int value = scrollDistance;

        // A hidden header is reset to shown while the sliding panel is open, without calling
        // onShow.
        if (value > 0) {
            if (HomeActivity.instance != null && !isVisible) {
                if (HomeActivity.instance.isSlidingPanelOpen()) {
                    isVisible = true;
                    scrollDistance = 0;
                }
            }
        }

        // Reports the offset before this event's dy is applied, so the value lags one event
        // behind.
        onScrollPosition(scrollDistance);

        // Adds dy only when it moves toward a bound not yet reached: down-scrolls until hidden,
        // up-scrolls until shown.
        if ((scrollDistance < hideThreshold && dy > 0) || (scrollDistance > 0 && dy < 0)) {
            scrollDistance += dy;
        }

        // A negative total is reset to 0 instead of adding this dy, so this event's movement is
        // dropped from the total.
        if (totalDy < 0) {
            totalDy = 0;
        } else {
            totalDy += dy;
        }

    }
}
