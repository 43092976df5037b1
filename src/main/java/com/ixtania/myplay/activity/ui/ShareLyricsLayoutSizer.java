/*
 * A Runnable that makes the layout square using its current width, stores that width in the
 * activity's layoutSize, requests a relayout and then refreshes the preview.
 */
package com.ixtania.myplay.activity.ui;

import android.widget.RelativeLayout;

class ShareLyricsLayoutSizer implements Runnable {
    final ShareLyricsBgSelectionActivity activity;
    final RelativeLayout layout;

    ShareLyricsLayoutSizer(ShareLyricsBgSelectionActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void run() {
        // getWidth returns 0 until the view has been laid out, so this gives a real size only
        // after the first layout pass.
        activity.layoutSize = layout.getWidth();
        RelativeLayout rl = layout;
        rl.getLayoutParams().height = activity.layoutSize;
        layout.getLayoutParams().width = activity.layoutSize;
        layout.requestLayout();
        activity.updatePreview();
    }
}
