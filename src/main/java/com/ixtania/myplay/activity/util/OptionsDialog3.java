package com.ixtania.myplay.activity.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * The three-dots menu of a row in the user's music (downloads, queue, local songs): a dialog of
 * what can be done with the row's item. Songs offer play next and view album; songs and videos
 * a download; rows of the user's lists a delete; songs on the device only what needs no server.
 * A pick closes the menu and is passed on with the item's position in its list.
 */
public class OptionsDialog3 implements AdapterView.OnItemClickListener {

    /** Hears the option picked. */
    public interface OptionsMenuListener {
        /** The option's index in the menu, the item's position in its list, its label and the list flag. */
        void onOptionSelected(int option, int position, String label, boolean isList);
    }

    /** Hears the menu close. */
    public interface DismissListener extends PopupWindow.OnDismissListener {
    }

    private final Activity activity;
    private final OptionsMenuListener listener;
    private final int position;
    private final boolean isList;
    private final String[] options;
    private DismissListener dismissListener;
    private Dialog dialog;

    /**
     * @param allowDelete whether the row can be deleted from its list
     * @param localSong   the item is a song file on the device: no server options
     * @param position    the item's position in its list
     * @param isList      handed back with the pick
     */
    public OptionsDialog3(Activity activity, OptionsMenuListener listener, boolean allowDelete, boolean localSong,
                          int position, boolean isList, MediaItem item) {
        this.activity = activity;
        this.listener = listener;
        this.position = position;
        this.isList = isList;
        boolean song = item != null && item.getMediaType() == MediaType.TRACK;
        boolean video = item != null && item.getMediaType() == MediaType.VIDEO;
        List<String> list = new ArrayList<String>();
        if (song) {
            list.add(activity.getString(R.string.music_detial_3dot_for_playnext));
        }
        list.add(activity.getString(R.string.media_details_custom_dialog_long_click_add_to_queue));
        if (!localSong) {
            list.add(activity.getString(R.string.more_menu_add_to_playlist));
            list.add(activity.getString(R.string.media_details_custom_dialog_long_click_view_details));
            if (song) {
                list.add(activity.getString(R.string.music_detial_3dot_for_viewalbum));
                list.add(activity.getString(R.string.general_download));
            } else if (video) {
                list.add(activity.getString(R.string.general_download_mp4));
            }
        }
        if (allowDelete) {
            list.add(activity.getString(R.string.media_details_custom_dialog_long_click_delete));
        }
        this.options = list.toArray(new String[0]);
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /** Shows the menu for the row whose button was pressed. */
    public void show(View anchor) {
        if (activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        DropDownMenu.showList(activity, dialog, options, this, dismissListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onOptionSelected(which, position, options[which], isList);
        }
    }
}
