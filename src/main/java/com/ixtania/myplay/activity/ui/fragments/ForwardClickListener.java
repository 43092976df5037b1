/*
 * Click listener that calls its DownloadsBaseFragment's onBackPressed, so the fragment handles the
 * click as its own back action.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final DownloadsBaseFragment owner;

	ForwardClickListener(DownloadsBaseFragment downloadsBaseFragment) {
		owner = downloadsBaseFragment;
	}

	@Override
	public void onClick(View v) {
		owner.onBackPressed();
	}
}
