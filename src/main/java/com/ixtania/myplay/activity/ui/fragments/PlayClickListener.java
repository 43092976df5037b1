package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final PodcastLandingFragment holder;

    PlayClickListener(PodcastLandingFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Every click requests page 1 again through the fragment's paging listener.
        holder.dataManager.fetchPodcastList(holder.pagingListener, 1);
    }
}
