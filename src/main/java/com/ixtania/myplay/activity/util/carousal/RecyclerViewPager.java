package com.ixtania.myplay.activity.util.carousal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal RecyclerView that moves one page at a time, like a ViewPager: a fling or drag
 * settles on a single page, smooth scrolls run at a settable speed, and listeners hear when the
 * page it rests on changes.
 */
public class RecyclerViewPager extends RecyclerView {

    /** Hears the page the pager rests on change (from the old to the new position). */
    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    private static final float DEFAULT_MILLISECONDS_PER_INCH = 25f;

    private final List<OnPageChangedListener> pageListeners = new ArrayList<OnPageChangedListener>();
    private float millisecondsPerInch = DEFAULT_MILLISECONDS_PER_INCH;
    private int currentPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /** The speed of later smooth scrolls: the time a scroll of one inch takes. */
    public void setMillisecondsPerInch(float millisecondsPerInch) {
        this.millisecondsPerInch = millisecondsPerInch;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        if (listener != null && !pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    /** The page the pager rests on; before any scroll, the first visible one. */
    public int getCurrentPosition() {
        if (currentPosition == NO_POSITION) {
            return findCenterPosition();
        }
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        updateCurrentPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return millisecondsPerInch / displayMetrics.densityDpi;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            updateCurrentPosition(findCenterPosition());
        }
    }

    private void updateCurrentPosition(int position) {
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        int oldPosition = currentPosition;
        currentPosition = position;
        for (OnPageChangedListener listener : new ArrayList<OnPageChangedListener>(pageListeners)) {
            listener.onPageChanged(oldPosition, position);
        }
    }

    /** The adapter position of the child nearest the pager's centre, or NO_POSITION. */
    private int findCenterPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager && getChildCount() > 0) {
            int center = getWidth() / 2;
            int best = NO_POSITION;
            int bestDistance = Integer.MAX_VALUE;
            for (int i = 0; i < getChildCount(); i++) {
                android.view.View child = getChildAt(i);
                int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = getChildAdapterPosition(child);
                }
            }
            return best;
        }
        return NO_POSITION;
    }
}
