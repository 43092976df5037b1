/*
 * Reloads the radio listing data by calling loadRadioData on the fragment each time the refresh
 * control is tapped.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final RadioListingFragment fragment;

    RefreshClickListener(RadioListingFragment radioListingFragment) {
        this.fragment = radioListingFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadRadioData();
    }
}
