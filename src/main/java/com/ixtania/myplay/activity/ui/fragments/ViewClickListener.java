package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ViewClickListener implements View.OnClickListener{

    final DownloadPlaylistsFragment.PlaylistsAdapter owner;
    ViewClickListener(DownloadPlaylistsFragment.PlaylistsAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Every click opens the fragment's upgrade page, whichever view was clicked.
        owner.fragment.openUpgradePage();
    }

}
