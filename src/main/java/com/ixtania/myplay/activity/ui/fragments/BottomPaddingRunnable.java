/*
 * Matches the bottom padding of SearchFragment's recycler view and bottom bar to
 * HomeActivity.getDefaultTabIndex. It does nothing when the fragment is detached or hosted by
 * another activity.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.HomeActivity;

class BottomPaddingRunnable implements Runnable {
	final SearchFragment owner;
	BottomPaddingRunnable(SearchFragment searchFragment) {
		owner = searchFragment;
	}

	@Override
	public void run() {
		if (owner.getActivity() == null || !(owner.getActivity() instanceof HomeActivity)) {
			return;
		}
		try {
			int bottom = ((HomeActivity) owner.getActivity()).getDefaultTabIndex();
			// Padding is set only when the value differs.
			if (bottom != owner.recyclerView.getPaddingBottom()) {
				owner.recyclerView.setPadding(0, 0, 0, bottom);
				owner.bottomBar.setPadding(0, 0, 0, bottom);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
