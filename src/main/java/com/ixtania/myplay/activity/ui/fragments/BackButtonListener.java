package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * Button to allow the user to return to the previous page on current
 * stack
 */
class BackButtonListener implements View.OnClickListener {

	final BaseFragment fragment;

	BackButtonListener(final BaseFragment subscriptionfragment) {
		this.fragment = subscriptionfragment;
	}

	@Override
	public void onClick(View paramView) {
		// Delegates to the host activity's back handling, so the previous page on the current
		// stack is shown rather than this fragment closing itself.
		this.fragment.getActivity().onBackPressed();
	}
}
