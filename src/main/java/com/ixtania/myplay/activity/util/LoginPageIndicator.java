/*
 * setViewPager reads the pager's current page and registers a listener that updates it and
 * redraws. onDraw then draws one circle per adapter page, as a row centred in the view.
 */
package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under the login pager, one per page; the dot of the selected page is filled.
 */
public class LoginPageIndicator extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage = 0;

    public LoginPageIndicator(Context context) {
        this(context, null);
    }

    public LoginPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(Color.WHITE);
        otherPaint.setColor(Color.GRAY);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Read here because the listener only hears later selections.
        currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is set, or while it has no pages.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }
        // The radius is 4dp and centres are 12dp apart. At density 2 with 3 pages, the radius is
        // 8px and the gap 24px, so the centres span 48px and start at (width - 48) / 2.
        float radius = getResources().getDisplayMetrics().density * 4;
        float gap = radius * 3;
        float totalWidth = (count - 1) * gap;
        float startX = (getWidth() - totalWidth) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * gap, y, radius, i == currentPage ? selectedPaint : otherPaint);
        }
    }
}
