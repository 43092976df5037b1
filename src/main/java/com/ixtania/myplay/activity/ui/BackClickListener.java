/*
 * Click handler that sends a tap to the hosting activity's back handling, on behalf of a
 * SearchResultsFragment.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;

class BackClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    BackClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Once the fragment is detached, getActivity() returns null; the resulting exception is
        // logged rather than crashing the tap.
        try {
            fragment.getActivity().onBackPressed();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
