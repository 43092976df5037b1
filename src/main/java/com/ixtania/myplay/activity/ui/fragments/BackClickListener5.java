package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class BackClickListener5 implements View.OnClickListener {
	final PlaylistFragment owner;

	BackClickListener5(PlaylistFragment playlistFragment) {
		owner = playlistFragment;
	}

	@Override
	public void onClick(View v) {
		// Hands the click to the host activity's back handling.
		owner.getActivity().onBackPressed();
	}
}
