package com.ixtania.myplay.activity.util;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Sizes a video frame inside its parent: a set size, and a scale from 0 (the whole size) to 1
 * (shrunk away) that shrinks the frame toward its top centre, as when the list scrolls over it.
 */
public class VideoResizer {

    private final View view;
    private final View parent;
    private final int maxWidth;
    private final int maxHeight;
    private float scale = 0.0f;

    public VideoResizer(View view, View parent, int maxWidth, int maxHeight) {
        this.view = view;
        this.parent = parent;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public RelativeLayout.LayoutParams getLayoutParams() {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = Math.max(0.0f, Math.min(1.0f, scale));
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(0f);
        view.setScaleX(1.0f - this.scale);
        view.setScaleY(1.0f - this.scale);
    }

    public void setSize(int width, int height) {
        RelativeLayout.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        parent.requestLayout();
    }

    /** Puts back a size saved before; a size of 0 means none was saved, so the largest is used. */
    public void restoreSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            width = maxWidth;
            height = maxHeight;
        }
        setSize(width, height);
    }
}
