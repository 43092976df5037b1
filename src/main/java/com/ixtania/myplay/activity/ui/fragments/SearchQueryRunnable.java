/*
 * Runs a SearchFragment search with the query stored under fragment_argument_query in its bundle,
 * passing false as the second argument. Errors are printed, not thrown.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;

class SearchQueryRunnable implements Runnable {
	final SearchFragment owner;
	final Bundle arguments;

	SearchQueryRunnable(SearchFragment searchFragment, Bundle bundle) {
		owner = searchFragment;
		arguments = bundle;
	}

	@Override
	public void run() {
		try {
			owner.performSearch( arguments.getString( "fragment_argument_query" ), false );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
