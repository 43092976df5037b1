/*
 * Tints a menu row icon with the theme's toolbar title color, with white as the fallback, and sets
 * the tinted drawable back on the icon.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppUtils;

class ThemeTintRunnable implements Runnable {
    final ThemeLoadListener themeListener;

    ThemeTintRunnable(ThemeLoadListener themeListener) {
        this.themeListener = themeListener;
    }

    @Override
    public void run() {
        try {
            Drawable d = themeListener.holder.icon.getDrawable();
            if (d != null) {
                // mutate() gives this drawable its own state, so the color filter does not reach
                // other views that share the same resource.
                d.mutate();
                d.setColorFilter(
                        AppUtils.getThemeColor(themeListener.adapter.fragment.getActivity(), R.attr.toolbar_title_color, R.color.white),
                        PorterDuff.Mode.SRC_ATOP);
                themeListener.holder.icon.setImageDrawable(d);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
