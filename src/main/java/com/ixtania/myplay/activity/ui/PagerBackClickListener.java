package com.ixtania.myplay.activity.ui;

import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Back arrow click listener of the browse fragment; passes the click on to
 * the activity's back handling.
 */
class PagerBackClickListener implements View.OnClickListener{
	
	final BrowseFragment fragment;
	
	PagerBackClickListener(BrowseFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		try {
			// getActivity() returns null once the fragment is detached; the resulting exception is
			// only logged.
			fragment.getActivity().onBackPressed();
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

}
