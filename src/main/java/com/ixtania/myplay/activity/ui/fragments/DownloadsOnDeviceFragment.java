/*
 * Lists media items stored on the device and lets the user pick their order. Three flags hold the
 * order, checked with recent first, then album, then artist, and all three false meaning A to Z;
 * setupAdapter and showSortMenu both read them with that precedence. setupViews hands loadTask, an
 * OfflineLoadRunnable, to RequestManager, and that runnable loads the items and sorts them
 * according to the flags.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

import java.util.Collections;

public class DownloadsOnDeviceFragment extends DownloadsBaseFragment {

    private final String tag = "DownloadsOnDeviceFragment";
    /**
     * A new fragment starts in recent order, so its label reads recent and its menu leaves out the
     * recent option.
     */
    boolean sortByRecent = true;
    boolean sortByAlbum = false;
    boolean sortByArtist = false;
    /**
     * When true, the next load reads the offline items again even if mediaItems already holds a
     * non-empty list; the loader clears it after every run.
     */
    boolean needsReload = false;
    /**
     * Created once per fragment and reused for every load.
     */
    Runnable loadTask = new OfflineLoadRunnable(this);

    /**
     * Hands loadTask to RequestManager.execute; setupViews calls this to start the offline load.
     */
    final void cancelLoad() {
        RequestManager.execute(loadTask);
    }

    /**
     * Each sort reorders mediaItems in place; allItems, the copy taken at load time, keeps the
     * loaded order.
     */
    final void sortByTitle() {
        Collections.sort(mediaItems, new TitleComparator5(this));
    }

    final void sortByAlbumName() {
        Collections.sort(mediaItems, new TitleComparator6(this));
    }

    final void sortByArtistName() {
        Collections.sort(mediaItems, new SecondaryTitleComparator(this));
    }

    @Override
    void setupAdapter() {
        // If more than one flag is true, the earlier check wins; with none set the label falls
        // back to A to Z.
        if (sortByRecent) {
            sortOptionText.setText(R.string.sort_by_recent);
        } else if (sortByAlbum) {
            sortOptionText.setText(R.string.sort_by_album);
        } else if (sortByArtist) {
            sortOptionText.setText(R.string.sort_by_artist);
        } else {
            sortOptionText.setText(R.string.sort_by_a_z);
        }
    }

    @Override
    public void onStart() {
        AppLogger.log("DownloadsOnDeviceFragment :::::::::::::::::::::::::::::::::::::: onStart");
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.toolbar_frag).setVisibility(View.VISIBLE);
    }

    @Override
    void showSortMenu(View anchor) {
        String[] options;
		
        // Each menu lists every order except the current one, then refresh and settings, giving
        // five entries; for example, with sortByAlbum set they are recent, A to Z, artist,
        // refresh, settings. SortOptionListener4 receives the same array that the popup shows.
        if (sortByRecent) {
            options = new String[]{getString(R.string.go_offline_option_sort_a_to_z),
                    getString(R.string.go_offline_option_sort_album),
                    getString(R.string.go_offline_option_sort_artist),
                    getString(R.string.go_offline_option_refresh),
                    getString(R.string.go_offline_option_settings)
            };
        } else if (sortByAlbum) {
            options = new String[]{
                    getString(R.string.go_offline_option_sort_recent),
                    getString(R.string.go_offline_option_sort_a_to_z),
                    getString(R.string.go_offline_option_sort_artist),
                    getString(R.string.go_offline_option_refresh),
                    getString(R.string.go_offline_option_settings)
            };
        } else if (sortByArtist) {
            options = new String[]{
                    getString(R.string.go_offline_option_sort_recent),
                    getString(R.string.go_offline_option_sort_a_to_z),
                    getString(R.string.go_offline_option_sort_album),
                    getString(R.string.go_offline_option_refresh),
                    getString(R.string.go_offline_option_settings)
            };
        } else {
            options = new String[]{
                    getString(R.string.go_offline_option_sort_recent),
                    getString(R.string.go_offline_option_sort_album),
                    getString(R.string.go_offline_option_sort_artist),
                    getString(R.string.go_offline_option_refresh),
                    getString(R.string.go_offline_option_settings)
            };
        }

		
        // If the popup cannot be built or shown, the error is logged and no menu appears.
        try {
            SortOptionsPopup sortOptionsPopup = new SortOptionsPopup(getActivity(), options, null, true);
            sortOptionsPopup.setOnOptionSelectedListener(new SortOptionListener4(this, options));
            sortOptionsPopup.show(anchor);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * The parent view is not used; this only starts the load.
     */
    @Override
    void setupViews(View _parent) {
        cancelLoad();
    }
}
