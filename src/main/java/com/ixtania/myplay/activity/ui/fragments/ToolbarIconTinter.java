/*
 * Tints the icon reached through the holder's view holder with the theme's toolbar title color,
 * falling back to white, and sets the tinted drawable back on the icon.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppUtils;

class ToolbarIconTinter implements Runnable{
    final ChildIconListener holder;
    ToolbarIconTinter(ChildIconListener holder){
        this.holder=holder;
    }
    @Override
    public void run() {

        try {
            Drawable drawable = holder.holder.icon.getDrawable();
            if (drawable != null) {
                // mutate gives this drawable its own state, so the color filter does not spread to
                // other drawables loaded from the same resource.
                drawable.mutate();
                drawable.setColorFilter(AppUtils.getThemeColor(holder.adapter.fragment.getActivity(),R.attr.toolbar_title_color,R.color.white), PorterDuff.Mode.SRC_ATOP);
                holder.holder.icon.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
