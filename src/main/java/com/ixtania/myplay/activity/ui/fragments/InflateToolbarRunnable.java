/*
 * Builds the media details fragment's toolbar and top action row once its root view exists. Two
 * layouts are inflated into their containers before setupViews runs, so the view setup can find
 * the inflated children.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.widget.RelativeLayout;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;

class InflateToolbarRunnable implements Runnable {
    final MediaDetailsFragment fragment;

    InflateToolbarRunnable(MediaDetailsFragment mediaDetailsFragment) {
        this.fragment = mediaDetailsFragment;
    }

    @Override
    public void run() {
        try {
            // If the root view has not been created yet, the run does nothing and nothing here
            // retries it.
            if (fragment.rootView != null) {
                RelativeLayout relativeLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.rl_detail_toolbar);
                fragment.getLayoutInflater().inflate(R.layout.actionbar_header_detail_pager, relativeLayout, true);
                RelativeLayout tabsTopLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.rl_TabsTop);
                fragment.getLayoutInflater().inflate(R.layout.view_media_detail_top_actions, tabsTopLayout, true);
                fragment.setupViews(fragment.getLayoutInflater());
            }
        } catch (Exception e) {
            // Any failure while inflating or wiring views is logged and swallowed, so the thread
            // that posted this runnable never sees it.
            AppLogger.logException(e);
        }
    }
}
