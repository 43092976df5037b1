package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ViewClickListener implements View.OnClickListener{

    final PlaylistsHostFragment.PlaylistsAdapter owner;
    ViewClickListener(PlaylistsHostFragment.PlaylistsAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Every click forwards to the fragment's action listener, whichever view was clicked.
        owner.fragment.actionListener.onActionClicked();
    }

}
