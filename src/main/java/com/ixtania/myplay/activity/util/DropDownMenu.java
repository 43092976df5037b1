package com.ixtania.myplay.activity.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * The three-dots menu of a list row: a dialog listing what can be done with the row's item
 * (play, play next, add to queue, view details, view album, save offline, download), chosen by
 * the item's type. A pick closes the menu and is passed to the listener with the row's position.
 */
public class DropDownMenu {

    /** Hears the option picked. */
    public interface ItemActionListener {
        /** The option's label, for analytics. */
        void onItemSelected(String option);

        /** The option picked: its index in the menu, the row's position, the save-offline flag and its label. */
        void onMenuAction(int index, int position, boolean saveOfflineShown, String option);
    }

    /** Hears the menu close. */
    public interface OnDismissListener extends PopupWindow.OnDismissListener {
    }

    final String[] items;
    final ItemActionListener itemListener;
    /** The position of the row the menu belongs to. */
    final int menuTag;
    /** Whether the save-offline option is in the menu. */
    final boolean menuExtra;
    /** Whether picking the selected option again is reported as a new pick. */
    boolean notifyOnReselect;
    /** The option shown as chosen, if any. */
    String selectedItem;

    private final Activity activity;
    private DropDownDialog dialog;
    private PopupWindow.OnDismissListener dismissListener;
    private boolean cancelable = true;

    /**
     * @param saveOfflineLabel the save-offline option's label, which tells the item's cache state
     * @param saveOfflineIcon  the icon of that option (its glyph)
     * @param isVideo          the item is a video: its download is the MP4 one
     * @param position         the row's position in its list
     * @param showSaveOffline  whether to offer saving offline
     * @param cacheState       the item's cache state: a cached item offers no download
     */
    public DropDownMenu(Activity activity, String saveOfflineLabel, int saveOfflineIcon, boolean isVideo,
                        int position, ItemActionListener listener, MediaType mediaType, boolean showSaveOffline,
                        CacheStatus.CacheState cacheState, MediaItem item) {
        this.activity = activity;
        this.itemListener = listener;
        this.menuTag = position;
        this.menuExtra = showSaveOffline;
        List<String> options = new ArrayList<String>();
        options.add(activity.getString(R.string.caching_text_play));
        if (mediaType == MediaType.TRACK) {
            options.add(activity.getString(R.string.music_detial_3dot_for_playnext));
        }
        if (!isVideo) {
            options.add(activity.getString(R.string.media_details_custom_dialog_long_click_add_to_queue));
        }
        options.add(activity.getString(R.string.media_details_custom_dialog_long_click_view_details));
        if (mediaType == MediaType.TRACK && item != null && item.getAlbumId() > 0) {
            options.add(activity.getString(R.string.music_detial_3dot_for_viewalbum));
        }
        if (showSaveOffline && saveOfflineLabel != null) {
            options.add(saveOfflineLabel);
        }
        if ((mediaType == MediaType.TRACK || isVideo) && cacheState != CacheStatus.CacheState.CACHED) {
            options.add(activity.getString(isVideo ? R.string.general_download_mp4 : R.string.general_download));
        }
        this.items = options.toArray(new String[0]);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /** Shows the menu for the row whose button was pressed. */
    public void show(View anchor) {
        if (activity.isFinishing()) {
            return;
        }
        dialog = new DropDownDialog(this, activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        showList(activity, dialog, items, new DropDownItemClickListener(this), dismissListener);
    }

    /** Shows the rows in the dialog as a list: a pick goes to the click listener, a close to the dismiss listener. */
    static void showList(Activity activity, Dialog dialog, String[] rows, AdapterView.OnItemClickListener click,
                         final PopupWindow.OnDismissListener dismissListener) {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(click);
        dialog.setContentView(list);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The chosen option was picked again: it is no longer shown as chosen. */
    void handleReselection() {
        selectedItem = null;
    }
}
