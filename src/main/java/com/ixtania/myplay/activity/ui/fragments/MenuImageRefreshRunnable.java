package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Tints the loaded icon of a left menu group row with the theme's toolbar title colour, once the
 * image has been set.
 */
class MenuImageRefreshRunnable implements Runnable {
    final MenuImageCallback callback;

    MenuImageRefreshRunnable(MenuImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Drawable drawable = callback.holder.icon.getDrawable();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(AppUtils.getThemeColor(callback.adapter.fragment.getActivity(),
                        R.attr.toolbar_title_color, R.color.white), PorterDuff.Mode.SRC_ATOP);
                callback.holder.icon.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
