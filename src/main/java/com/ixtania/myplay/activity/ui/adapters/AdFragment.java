package com.ixtania.myplay.activity.ui.adapters;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.util.PopupOptionsDialog;

import java.util.List;

/**
 * State of a media list with ads that its row listeners share: the items, whose "more" and
 * download buttons open the options sheet of the item at their tag index (ItemMenuClickListener,
 * DownloadButtonClickListener), and the ad view, whose tap explains itself in a toast
 * (AdToastClickListener).
 */
public class AdFragment {
    final Context context;
    final FragmentActivity activity;
    final List<MediaItem> mediaItems;
    final MediaItemOptionListener optionListener;
    final String sourceName;
    /** The sheet offers delete (the list is being edited). */
    boolean editMode;
    /** The sheet offers save offline. */
    boolean offlineMode;
    /** The sheet open now; its button stays disabled until it is dismissed. */
    PopupOptionsDialog bottomSheet;

    public AdFragment(FragmentActivity activity, List<MediaItem> mediaItems,
                      MediaItemOptionListener optionListener, String sourceName) {
        this.context = activity;
        this.activity = activity;
        this.mediaItems = mediaItems;
        this.optionListener = optionListener;
        this.sourceName = sourceName;
    }
}
