/*
 * Click handler that forwards a tap to the search fragment's own back handling.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class BackNavigationListener implements View.OnClickListener {
    final SearchFragment fragment;

    BackNavigationListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Delegates only while the fragment is attached to an activity.
        if (fragment.getActivity() != null) {
            fragment.onBackPressed();
        }
    }
}
