/*
 * Click listener that turns any click into a back press on the owning fragment's activity.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class BackClickListener5 implements View.OnClickListener {
	final BaseFragment owner;

	BackClickListener5(BaseFragment playlistFragment) {
		owner = playlistFragment;
	}

	@Override
	public void onClick(View v) {
		owner.getActivity().onBackPressed();
	}
}
