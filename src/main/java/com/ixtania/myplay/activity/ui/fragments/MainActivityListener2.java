/*
 * Holds a SearchResultFragment as a MainActivity.MainActivityCallback and declares no methods of
 * its own.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

class MainActivityListener2 implements MainActivity.MainActivityCallback {
	final SearchResultFragment owner;

	MainActivityListener2(SearchResultFragment searchResultFragment) {
		owner = searchResultFragment;
	}
}
