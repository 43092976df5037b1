/*
 * Click listener that has the landing fragment's data manager fetch the podcast list with argument
 * 1, passing the fragment's pagingListener.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final PodcastLandingFragment fragment;

    PlayClickListener(PodcastLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dataManager.fetchPodcastList(fragment.pagingListener, 1);
    }
}
