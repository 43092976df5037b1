/*
 * Clears the layout's tag and sets the status text to the saving caption, read from the resources
 * of the activity that owns the caching callback. Any exception is printed and ignored.
 */
package com.ixtania.myplay.activity.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtania.music.songs.R;

class CachingStatusRunnable implements Runnable {
    final MediaDetailsActivity.CachingCallback parentCallback;
    final LinearLayout layout;
    final TextView statusView;

    CachingStatusRunnable(MediaDetailsActivity.CachingCallback cachingCallback, LinearLayout linearLayout, TextView textView) {
        this.parentCallback = cachingCallback;
        this.layout = linearLayout;
        this.statusView = textView;
    }

    @Override
    public void run() {
        try {
            this.layout.setTag(null);
            this.statusView.setText(this.parentCallback.activity.getResources().getString(R.string.caching_text_saving_capital));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
