package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that moves to the next page at a fixed interval while auto scroll is on, going back
 * to the first page after the last one.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScrolling = false;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (autoScrolling && adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            if (autoScrolling) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScrolling = true;
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, INTERVAL_MS);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
