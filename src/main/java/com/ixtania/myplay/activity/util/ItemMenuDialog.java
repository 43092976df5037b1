package com.ixtania.myplay.activity.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;

/**
 * The three-dots menu of a song row in a details screen: a dialog listing the given option
 * titles (each with its icon glyph, same order). A pick closes the menu and tells the listener
 * the song and the option.
 */
public class ItemMenuDialog implements AdapterView.OnItemClickListener {

    /** Hears the option picked for the song. */
    public interface ItemMenuListener {
        /** The index of the option picked for the song. */
        void onTrackPosition(Track track, int position);

        /** The title of the option picked for the song. */
        void onTrackMenuSelected(Track track, String menuTitle);
    }

    /** Hears the menu close. */
    public interface DismissListener extends PopupWindow.OnDismissListener {
    }

    private final Activity activity;
    private final String[] titles;
    private final int[] icons;
    private final Track track;
    private ItemMenuListener listener;
    private PopupWindow.OnDismissListener dismissListener;
    private Dialog dialog;

    public ItemMenuDialog(Activity activity, String[] titles, int[] icons, Track track, MediaItem item) {
        this.activity = activity;
        this.titles = titles;
        this.icons = icons;
        this.track = track;
    }

    public void setItemMenuListener(ItemMenuListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /** Shows the menu for the row whose button was pressed. */
    public void show(View anchor) {
        if (activity.isFinishing()) {
            return;
        }
        String[] rows = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            String glyph = icons != null && i < icons.length && icons[i] != 0 ? activity.getString(icons[i]) + "  " : "";
            rows[i] = glyph + titles[i];
        }
        dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        DropDownMenu.showList(activity, dialog, rows, this, dismissListener);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener != null) {
            listener.onTrackPosition(track, position);
            listener.onTrackMenuSelected(track, titles[position]);
        }
    }
}
