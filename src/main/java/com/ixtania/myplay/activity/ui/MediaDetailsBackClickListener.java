/*
 * Handles a click by running the activity's usual back handling through onBackPressed.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

class MediaDetailsBackClickListener implements View.OnClickListener {
	
	final MediaDetailsActivity activity;
	
	MediaDetailsBackClickListener(MediaDetailsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
