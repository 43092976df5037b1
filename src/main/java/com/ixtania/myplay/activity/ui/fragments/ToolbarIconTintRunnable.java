/*
 * Tints the listener's holder icon with the colour AppUtils.getThemeColor gives for
 * toolbar_title_color, with the white resource also passed, and sets the drawable back; exceptions
 * are printed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppUtils;

class ToolbarIconTintRunnable implements Runnable {
    final ResultCallbackListener listener;

    ToolbarIconTintRunnable(ResultCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Drawable drawable = this.listener.holder.icon.getDrawable();
            if (drawable != null) {
                // mutate gives this drawable its own state, so the filter does not tint other
                // views sharing the image.
                drawable.mutate();
                drawable.setColorFilter(AppUtils.getThemeColor(this.listener.adapter.fragment.getActivity(), R.attr.toolbar_title_color, R.color.white), PorterDuff.Mode.SRC_ATOP);
                this.listener.holder.icon.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
