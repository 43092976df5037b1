package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The ring round the mini player's play button that fills with the track's progress: a faint
 * full ring with an arc over it from the top, clockwise, for progress out of max.
 */
public class DonutProgressNew extends View {

    private static final int STROKE_DP = 2;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private int max = 100;

    public DonutProgressNew(Context context) {
        this(context, null);
    }

    public DonutProgressNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgressNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_DP,
                getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.argb(64, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.WHITE);
    }

    /** The progress, kept within 0..max. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, max));
        invalidate();
    }

    /** The progress that fills the whole ring; a progress above it is cut down to it. */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            setProgress(progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = progressPaint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, ringPaint);
        canvas.drawArc(bounds, -90f, 360f * progress / max, false, progressPaint);
    }
}
