/*
 * Click listener that calls the given MoreVideoBucketFragment's onBackPressed on every click.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final MoreVideoBucketFragment fragment;

    CloseClickListener(MoreVideoBucketFragment frag) {
        fragment = frag;
    }

	@Override
	public void onClick(View v) {
		fragment.onBackPressed();
	}

}
