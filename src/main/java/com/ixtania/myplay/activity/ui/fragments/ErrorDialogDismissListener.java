package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

/**
 * The action a search result page leaves with MainActivity.checkConnection after a failed
 * request; it only holds the page.
 */
class ErrorDialogDismissListener implements MainActivity.MainActivityCallback {
	final OptionsFragment.SearchResultFragment owner;

	ErrorDialogDismissListener(OptionsFragment.SearchResultFragment searchResultFragment) {
		owner = searchResultFragment;
	}
}
