/*
 * Reserves a strip of size pixels (1 unless setSize changes it) under each child and fills it with
 * the paint's colour across the list's width inside its padding. getItemOffsets and onDraw read
 * the same size and Paint, so a change to either shows on the next layout and draw.
 */
package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of the given colour and height under every row of a vertical list.
 * Built with setColor/setSize, then build().
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final Paint paint = new Paint();
    private int size = 1;

    public DividerItemDecoration(Context context) {
        this.context = context;
    }

    public DividerItemDecoration setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public DividerItemDecoration setSize(int size) {
        this.size = size;
        return this;
    }

    public DividerItemDecoration build() {
        paint.setStyle(Paint.Style.FILL);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the strip, the last one included; only the bottom offset is set.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip is drawn from the child's bottom edge, without its bottom margin or
            // translation.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + size, paint);
        }
    }
}
