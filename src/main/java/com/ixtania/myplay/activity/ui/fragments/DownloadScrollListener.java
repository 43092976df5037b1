package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.HidingScrollListener;

/**
 * Slides the downloads header (rlDownloadMain) of a downloads tab up by a toolbar height while the list scrolls down
 * and back when it scrolls up; resetTranslation puts it back at 0.
 */
class DownloadScrollListener extends HidingScrollListener {
    final Fragment fragment;
    private final Context context;

    DownloadScrollListener(Fragment fragment, Context context, boolean isRecyclerView) {
        super(context, isRecyclerView);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onHide() {
        View header = fragment.getView() != null ? fragment.getView().findViewById(R.id.rlDownloadMain) : null;
        if (header != null) {
            header.animate().translationY(-AppUtils.getToolbarHeight(context));
        }
    }

    @Override
    public void onShow() {
        View header = fragment.getView() != null ? fragment.getView().findViewById(R.id.rlDownloadMain) : null;
        if (header != null) {
            header.animate().translationY(0);
        }
    }

    @Override
    public void onScrollPosition(int position) {
    }
}
